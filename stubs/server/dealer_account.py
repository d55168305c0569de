"""Dealer accounts: DealerForgotPassword, sendDealerRegistration."""
from common import DB, endpoint, ok, error, find, next_id, now

DB.setdefault("password_resets", [])

REGISTRATION_FIELDS = ("company_name", "dealer_name", "mobile_no", "email_id", "password", "address", "city", "area")


def dealer_by_name(name):
    """The dealer whose username or email is name (case-insensitive), else None."""
    return next((d for d in DB["dealers"] if name.lower() in (d["username"].lower(), d["email"].lower())), None)


@endpoint("DealerForgotPassword")
def forgot_password(req):
    dealer = dealer_by_name(req.get("username"))
    if not dealer:
        return error("No dealer is registered with this username or email")
    DB["password_resets"].append(dict(id=next_id("password_resets"), dealer_id=dealer["id"], created_date=now()))
    return ok("Password reset instructions have been sent to %s" % dealer["email"])


@endpoint("sendDealerRegistration")
def dealer_registration(req):
    """Registers a dealer who can log in at once, with the email as the username."""
    missing = [f for f in REGISTRATION_FIELDS if not req.get(f)]
    if missing:
        return error("Please fill in %s" % ", ".join(missing))
    if dealer_by_name(req.get("email_id")):
        return error("A dealer with this email is already registered")
    if not find("cities", req.get("city")) or not find("areas", req.get("area")):
        return error("Please choose a valid city and area")
    dealer = dict(id=next_id("dealers"), username=req.get("email_id"), password=req.get("password"),
                  email=req.get("email_id"), mobile=req.get("mobile_no"), company_name=req.get("company_name"),
                  dealer_name=req.get("dealer_name"), address=req.get("address"), website="",
                  city_id=int(req.get("city")), area_id=int(req.get("area")), logo=None)
    DB["dealers"].append(dealer)
    DB["dealer_registrations"].append(dict(id=next_id("dealer_registrations"), dealer_id=dealer["id"], created_date=now()))
    return ok("Thank you for registering, %s. You can now log in with your email." % dealer["company_name"])
