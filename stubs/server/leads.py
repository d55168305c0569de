"""A dealer's leads: get_dealer_leads (enquiries on the dealer's cars, stored in DB["leads"] by
SendEnqiry and DealerEnquiry), and the insurance and finance enquiries a dealer sends for customers:
sendInsuranceEnquiry, sendFinanceEnquiry, and their lists DealerInsuranceList, DealerFinanceList."""
from cars import newest_first
from common import DB, endpoint, ok, error, find, next_id, now, paged, unfilled

ENQUIRY_FIELDS = ("username", "email_id", "mobile_no", "make", "brand", "model_year", "city")
# service key -> (enquiry table, provider table, kind)
SEND = {"sendInsuranceEnquiry": ("insurance_enquiries", "insurance_providers", "insurance"),
        "sendFinanceEnquiry": ("finance_enquiries", "finance_providers", "finance")}
LIST = {"DealerInsuranceList": ("insurance_enquiries", "insurance"),
        "DealerFinanceList": ("finance_enquiries", "finance")}


def lead_json(lead):
    return dict(customer_name=lead["customer_name"], customer_email=lead["customer_email"],
                mobile_no=lead["mobile_no"], vehicle_id=int(lead["vehicle_id"]), created_date=lead["created_date"])


@endpoint("get_dealer_leads")
def dealer_leads(req):
    """The leads stored for this dealer (the car's owner), newest first."""
    leads = [l for l in DB["leads"] if str(l["dealer_id"]) == req.get("dealer_id")]
    return ok("Dealer leads", **paged(req, newest_first(leads), "list", lead_json))


@endpoint(*SEND)
def send_enquiry(req):
    table, providers, kind = SEND[req.key]
    if not find("dealers", req.get("created_by")):
        return error("Please log in as a dealer to send an enquiry")
    refusal = unfilled(req, ENQUIRY_FIELDS)
    if refusal:
        return refusal
    if req.get("provider") and not find(providers, req.get("provider")):
        return error("Please choose a valid %s provider" % kind)
    DB[table].append(dict(id=next_id(table), created_by=int(req.get("created_by")), customer_name=req.get("username"),
                          customer_email=req.get("email_id"), mobile_no=req.get("mobile_no"), reg_no=req.get("reg_no"),
                          pan=req.get("pan"), aadhaar_no=req.get("aadhaar_no"), make_id=int(req.get("make")),
                          model_id=int(req.get("brand")), model_year=req.get("model_year"), city_id=int(req.get("city")),
                          provider_id=int(req.get("provider")) if req.get("provider") else None, created_date=now()))
    return ok("Your %s enquiry for %s has been sent" % (kind, req.get("username")))


@endpoint(*LIST)
def enquiry_list(req):
    """The enquiries this dealer sent, newest first; search_key matches name, email or mobile."""
    table, kind = LIST[req.key]
    key = req.get("search_key").lower()
    rows = newest_first(e for e in DB[table] if str(e["created_by"]) == req.get("dealer_id") and
                        any(key in e[f].lower() for f in ("customer_name", "customer_email", "mobile_no")))
    return ok("Your %s enquiries" % kind if rows else "No %s enquiries found" % kind, leads="",
              **paged(req, rows, "list", lambda e: dict(customer_name=e["customer_name"],
                                                        customer_email=e["customer_email"], mobile_no=e["mobile_no"])))
