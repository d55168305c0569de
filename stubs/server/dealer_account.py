"""Dealer accounts: DealerLogin, DealerForgotPassword, sendDealerRegistration, DealerProfile,
UpdateDealerProfile."""
from common import DB, endpoint, ok, error, find, next_id, now, unfilled

DB.setdefault("password_resets", [])

REGISTRATION_FIELDS = ("company_name", "dealer_name", "mobile_no", "email_id", "password", "address", "city", "area")


def dealer_by_name(name):
    """The dealer whose username or email is name (case-insensitive), else None."""
    return next((d for d in DB["dealers"] if name.lower() in (d["username"].lower(), d["email"].lower())), None)


@endpoint("DealerLogin")
def dealer_login(req):
    dealer = dealer_by_name(req.get("username"))
    if not dealer:
        return error("No dealer is registered with this username")
    if dealer["password"] != req.get("password"):
        return error("Incorrect password")
    return ok("Login successful", dealer_details=dict(
        dealer_id=str(dealer["id"]), company_name=dealer["company_name"], dealer_name=dealer["dealer_name"],
        mobile_no=dealer["mobile"], office_address=dealer["address"], dealer_logo=dealer["logo"]))


@endpoint("DealerForgotPassword")
def forgot_password(req):
    dealer = dealer_by_name(req.get("username"))
    if not dealer:
        return error("No dealer is registered with this username or email")
    reset = dict(id=next_id("password_resets"), dealer_id=dealer["id"], created_date=now())
    DB["password_resets"].append(reset)
    print("Password reset %d recorded for dealer %d (%s)" % (reset["id"], dealer["id"], dealer["email"]), flush=True)
    return ok("Password reset instructions have been sent to %s" % dealer["email"])


@endpoint("sendDealerRegistration")
def dealer_registration(req):
    """Registers a dealer who can log in at once, with the email as the username."""
    refusal = unfilled(req, REGISTRATION_FIELDS)
    if refusal:
        return refusal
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


@endpoint("DealerProfile")
def dealer_profile(req):
    dealer = find("dealers", req.get("dealer_id"))
    if not dealer:
        return error("Dealer not found")
    return ok("Dealer profile", dealer_details=dict(
        company_name=dealer["company_name"], dealer_name=dealer["dealer_name"], mobile_no=dealer["mobile"],
        address=dealer["address"], city=dealer["city_id"], area=dealer["area_id"], profile_image=dealer["logo"]))


@endpoint("UpdateDealerProfile")
def update_dealer_profile(req):
    """Stores the edited fields and, when files_1 is uploaded, the new logo (shown in the dealer's cars too)."""
    dealer = find("dealers", req.get("dealer_id"))
    if not dealer:
        return error("Dealer not found")
    refusal = unfilled(req, ("company_name", "dealer_name", "mobile_no", "address", "city", "area"))
    if refusal:
        return refusal
    if not find("cities", req.get("city")) or not find("areas", req.get("area")):
        return error("Please choose a valid city and area")
    dealer.update(company_name=req.get("company_name"), dealer_name=req.get("dealer_name"), mobile=req.get("mobile_no"),
                  address=req.get("address"), city_id=int(req.get("city")), area_id=int(req.get("area")))
    if "files_1" in req.files:
        dealer["logo"] = req.files["files_1"]
    return ok("Profile updated successfully")
