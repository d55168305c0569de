"""A car and the customers' own calls on cars: GetStockDetails, SendEnqiry, customeraddnewcar,
sendTwoWheelerRegistration."""
from common import DB, endpoint, ok, error, as_id, car_json, find, next_id, now, unfilled, uploaded_images

ENQUIRY_FIELDS = ("username", "email_id", "mobile_no")
SELL_FIELDS = ("make_id", "model_id", "price", "customer_name", "mobile")
TWO_WHEELER_FIELDS = ("username", "email_id", "mobile_no", "city")
TWO_WHEELER_EXTRA = ("make", "brand", "model_year", "reg_no")


@endpoint("GetStockDetails")
def stock_details(req):
    """The car by stock_id, whatever its sold or deleted status."""
    car = find("cars", req.get("stock_id"))
    if not car:
        return error("No car found")
    return ok("Car details", car=car_json(car))


@endpoint("SendEnqiry")
def send_enquiry(req):
    """A customer's enquiry on a car, stored as a lead of the car's dealer in the fields of the
    dealer leads list (DealerLeadList), which get_dealer_leads reads."""
    refusal = unfilled(req, ENQUIRY_FIELDS)
    if refusal:
        return refusal
    car = find("cars", req.get("vehicle_id"))
    if not car:
        return error("This car is no longer available")
    DB["leads"].append(dict(id=next_id("leads"), dealer_id=car["dealer_id"], vehicle_id=car["id"],
                            customer_name=req.get("username"), customer_email=req.get("email_id"),
                            mobile_no=req.get("mobile_no"), created_date=now()))
    return ok("Thank you, your enquiry has been sent to the seller")


@endpoint("customeraddnewcar")
def customer_add_car(req):
    """A customer's listing (dealer_id 0, the contact as its seller) with the uploaded images in
    files[i] order; it is active at once, so the customers' car lists show it."""
    refusal = unfilled(req, SELL_FIELDS)
    if refusal:
        return refusal
    model = find("models", req.get("model_id"))
    if not find("makes", req.get("make_id")) or not model or str(model["make_id"]) != req.get("make_id"):
        return error("Please choose a valid make and model")
    created = now()
    DB["cars"].append(dict(
        id=next_id("cars"), dealer_id=0, make_id=model["make_id"], model_id=model["id"],
        colour_id=as_id(req, "colour_id"),
        version=req.get("version"), year=req.get("year"), kilometer=req.get("kilometer"), price=req.get("price"),
        dealer_price="", fuel=req.get("fuel"), transmission=req.get("transmission"), body_type=req.get("body_type"),
        board_type=req.get("board_type"), insurance=req.get("insurance"), loan="",
        no_of_owners=req.get("no_of_owners"), vehicle_condition=req.get("vehicle_condition"),
        vehicle_number=req.get("vehicle_no"), register_at="", extra_feature_text=req.get("extra_feature_text"),
        seller=dict(name=req.get("customer_name"), email=req.get("email"), mobile=req.get("mobile"),
                    city_id=as_id(req, "city_id"), area_id=as_id(req, "area_id")),
        images=uploaded_images(req), sold_status=False, delete_status=False, created_date=created, updated_date=created))
    return ok("Your car has been posted for sale")


@endpoint("sendTwoWheelerRegistration")
def two_wheeler_registration(req):
    refusal = unfilled(req, TWO_WHEELER_FIELDS)
    if refusal:
        return refusal
    DB["two_wheeler_registrations"].append(dict(
        {f: req.get(f) for f in TWO_WHEELER_FIELDS + TWO_WHEELER_EXTRA}, id=next_id("two_wheeler_registrations"),
        created_date=now()))
    return ok("Thank you for registering for two wheelers, we will contact you soon")
