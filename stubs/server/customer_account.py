"""Customer accounts and push registration: login, Signup_Mobile, Verify_Mobile, resendMobileOtp,
UpdateGCMId, and google_auth.php (the app's fixed Google sign-in address, served over HTTPS)."""
import secrets

from common import DB, endpoint, ok, error, find, next_id, now

UNKNOWN_EMAIL, NOT_VERIFIED = 501, 500


def customer_by_email(email):
    return next((c for c in DB["customers"] if email and c["email"].lower() == email.lower()), None)


def send_otp(customer):
    """A new random OTP for the customer (never the one it replaces), "sent" by SMS: printed."""
    old = customer["otp"]
    while customer["otp"] == old:
        customer["otp"] = "%06d" % secrets.randbelow(10 ** 6)
    print("SMS to %s: %s is your Carkalam OTP to verify your mobile number." % (customer["mobile"], customer["otp"]),
          flush=True)


@endpoint("login")
def login(req):
    if not req.get("email_id"):
        return error("Please give your email")
    customer = customer_by_email(req.get("email_id"))
    if not customer:
        return error("No account is registered with this email", error_code=UNKNOWN_EMAIL)
    if not customer["verified"]:
        return error("Please verify your mobile number", error_code=NOT_VERIFIED)
    return ok("Welcome back, %s" % customer["name"], user_info=dict(
        user_id=customer["id"], user_name=customer["name"], user_email=customer["email"], user_mobile=customer["mobile"]))


@endpoint("Signup_Mobile")
def signup_mobile(req):
    """Registers (or re-registers, until verified) an unverified customer and sends an OTP."""
    email, mobile = req.get("email_id"), req.get("mobile_no")
    if not email:
        return error("Please give your email")
    if len(mobile) != 10 or not mobile.isdigit():
        return error("Please enter a valid 10-digit mobile number")
    customer = customer_by_email(email)
    if customer and customer["verified"]:
        return error("This email is already registered. Please log in.")
    if any(c["mobile"] == mobile and c is not customer for c in DB["customers"]):
        return error("This mobile number is already registered with another account")
    if not customer:
        customer = dict(id=next_id("customers"), email=email, verified=False, otp="", created_date=now())
        DB["customers"].append(customer)
    customer.update(name=req.get("username") or email.split("@")[0], mobile=mobile, user_type=req.get("user_type"))
    send_otp(customer)
    return ok("An OTP has been sent to %s" % mobile)


@endpoint("Verify_Mobile")
def verify_mobile(req):
    customer = customer_by_email(req.get("email_id"))
    if not customer:
        return error("No sign-up was found for this email")
    if customer["verified"]:
        return error("This mobile number is already verified")
    if not req.get("mobile_otp") or req.get("mobile_otp") != customer["otp"]:
        return error("Invalid OTP")
    customer.update(verified=True, otp="")
    return ok("Your mobile number %s is verified" % customer["mobile"])


@endpoint("resendMobileOtp")
def resend_mobile_otp(req):
    customer = customer_by_email(req.get("email_id"))
    if not customer:
        return error("No sign-up was found for this email")
    if customer["verified"]:
        return error("This mobile number is already verified")
    send_otp(customer)
    return ok("A new OTP has been sent to %s" % customer["mobile"])


@endpoint("UpdateGCMId")
def update_gcm_id(req):
    """Stores the push token against the user or dealer sending it (or no one, for a guest)."""
    user_type, user_id, token = req.get("user_type"), req.get("user_id"), req.get("gcm_id")
    if not token:
        return error("Please give the GCM id")
    table = {"User": "customers", "Dealer": "dealers", "": None}.get(user_type, "unknown")
    if table == "unknown" or (table and not find(table, user_id)):
        return error("Unknown %s %s" % (user_type, user_id))
    owner = dict(user_type=user_type, user_id=int(user_id) if table else None, device_id=req.get("device_id"))
    known = next((r for r in DB["gcm_registrations"] if r["gcm_id"] == token), None)
    if known and all(known[k] == v for k, v in owner.items()):
        return ok("GCM id already registered")
    if known:
        known.update(owner, updated_date=now())
        return ok("GCM id updated")
    DB["gcm_registrations"].append(dict(owner, id=next_id("gcm_registrations"), gcm_id=token, created_date=now()))
    return ok("GCM id registered")


@endpoint("google_auth.php")
def google_auth(req):
    """The Google profile of the account whose token is sent ("stub-token:<email>", as the Google
    sign-in stand-in makes them), and whether that account is a verified customer."""
    prefix, _, email = req.get("accesstoken").partition(":")
    if prefix != "stub-token" or "@" not in email:
        return 401, dict(error="invalid_token", error_description="Invalid Value")
    customer = customer_by_email(email)
    name = customer["name"] if customer else email.split("@")[0].replace(".", " ").replace("_", " ").title()
    return dict(name=name, email=email, picture="", verified_email=True, user=bool(customer and customer["verified"]))
