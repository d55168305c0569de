"""Provider lists for the enquiry forms: get_insurance_providers, get_finance_providers."""
from common import DB, endpoint, ok


@endpoint("get_insurance_providers", "get_finance_providers")
def providers(req):
    table = req.key[len("get_"):]  # insurance_providers / finance_providers
    return ok("Providers", provider="", list=[{"id": p["id"], "provider": p["name"]} for p in DB[table]])
