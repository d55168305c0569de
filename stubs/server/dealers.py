"""The dealer directory: DealerList."""
from common import DB, endpoint, ok, active, car_json, name_of, paged


def dealer_json(dealer):
    """A dealer record as the app's Dealer model, with its active cars."""
    cars = [c for c in DB["cars"] if c["dealer_id"] == dealer["id"] and active(c)]
    return dict(id=str(dealer["id"]), company_name=dealer["company_name"], email_id=dealer["email"],
                contact_no=dealer["mobile"], website=dealer["website"], city_name=name_of("cities", dealer["city_id"]),
                dealerlogo=dealer["logo"], office_address=dealer["address"], car_list=[car_json(c) for c in cars])


def matches(req, dealer):
    """Whether the dealer is in the city and area sent and has the search text in its company name,
    dealer name or city."""
    text = " ".join((dealer["company_name"], dealer["dealer_name"], name_of("cities", dealer["city_id"]))).lower()
    return (req.get("search_key").lower() in text
            and all(not req.get(p) or req.get(p) == str(dealer[p]) for p in ("city_id", "area_id")))


@endpoint("DealerList")
def dealer_list(req):
    dealers = [d for d in DB["dealers"] if matches(req, d)]
    return ok("Dealers" if dealers else "No dealers found", **paged(req, dealers, "dealer_list", dealer_json))
