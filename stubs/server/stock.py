"""Dealer stock: the signed-in dealer's own cars (dealer_id), paged, newest change first: MyStock
(active), DeletedCars (deleted), SoldCars (sold and not deleted); DealerHome, DealerStock,
dealeraddnewcar, SoldOut, DeleteStock and DealerEnquiry."""
from common import (DB, endpoint, ok, error, active, as_id, car_json, find, name_of, next_id, now, paged, unfilled,
                    uploaded_images)
from cars import RECENT_COUNT, matches, newest_first, sort_by

KINDS = {
    "MyStock": active,
    "DeletedCars": lambda car: car["delete_status"],
    "SoldCars": lambda car: car["sold_status"] and not car["delete_status"],
}
ADD_FIELDS = ("make_id", "model_id", "price")


def own_cars(dealer_id, kind):
    return [c for c in DB["cars"] if str(c["dealer_id"]) == dealer_id and KINDS[kind](c)]


@endpoint(*KINDS)
def my_stock(req):
    cars = own_cars(req.get("dealer_id"), req.key)
    cars.sort(key=lambda c: (c["updated_date"], c["id"]), reverse=True)
    return ok("Stock", **paged(req, cars, "car_list", car_json))


@endpoint("DealerHome")
def dealer_home(req):
    """The dealer's counters (current = active, sold = sold and not deleted) and newest active cars."""
    if not find("dealers", req.get("dealer_id")):
        return error("Dealer not found")
    current, sold = own_cars(req.get("dealer_id"), "MyStock"), own_cars(req.get("dealer_id"), "SoldCars")
    return ok("Dealer home", car_list=[car_json(c) for c in newest_first(current)[:RECENT_COUNT]],
              current_stocks=str(len(current)), sold_out_cars=str(len(sold)), total_stocks=len(current) + len(sold))


@endpoint("DealerStock")
def dealer_stock(req):
    """Active dealers' cars (one dealer's with dealer_id) passing the CarList filters, plus the dealer
    price range; color is a name after the filter's Apply, an id before it."""
    if req.get("color").isdigit():
        req.form["color"] = name_of("colours", req.get("color"))
    cars = [c for c in DB["cars"] if c["dealer_id"] and active(c) and matches(req, c)
            and (not req.get("dealer_id") or str(c["dealer_id"]) == req.get("dealer_id"))]
    return ok("Dealer stock", **paged(req, sort_by(req, newest_first(cars)), "car_list", car_json))


@endpoint("dealeraddnewcar")
def dealer_add_car(req):
    """A car in the dealer's stock with the uploaded images in files[i] order; active at once."""
    dealer = find("dealers", req.get("dealer_id"))
    if not dealer:
        return error("Dealer not found")
    refusal = unfilled(req, ADD_FIELDS)
    if refusal:
        return refusal
    model = find("models", req.get("model_id"))
    if not model or str(model["make_id"]) != req.get("make_id"):
        return error("Please choose a valid make and model")
    created = now()
    DB["cars"].append(dict(
        id=next_id("cars"), dealer_id=dealer["id"], make_id=model["make_id"], model_id=model["id"],
        colour_id=as_id(req, "colour_id"), images=uploaded_images(req), sold_status=False, delete_status=False,
        created_date=created, updated_date=created, vehicle_number=req.get("vehicle_no"),
        **{f: req.get(f) for f in ("version", "year", "kilometer", "price", "dealer_price", "fuel", "transmission",
                                   "body_type", "board_type", "insurance", "loan", "no_of_owners",
                                   "vehicle_condition", "register_at", "extra_feature_text")}))
    return ok("Your car has been added to your stock")


@endpoint("SoldOut", "DeleteStock")
def set_status(req):
    """status "1" marks the car (vehicle_id) sold (SoldOut) or deleted (DeleteStock), "0" undoes it."""
    car = find("cars", req.get("vehicle_id"))
    if not car:
        return error("No car found")
    if req.get("status") not in ("0", "1"):
        return error("Invalid status")
    field, done, undone = {"SoldOut": ("sold_status", "Marked as sold", "Marked as unsold"),
                           "DeleteStock": ("delete_status", "Car deleted", "Car restored")}[req.key]
    car.update({field: req.get("status") == "1", "updated_date": now()})
    return ok(done if car[field] else undone)


@endpoint("DealerEnquiry")
def dealer_enquiry(req):
    """A dealer (from_dealer_id) viewing another dealer's car (vehicle_id): a lead of the car's owner,
    with the viewer's company, email and mobile; once per viewer and car."""
    car = find("cars", req.get("vehicle_id"))
    viewer = find("dealers", req.get("from_dealer_id"))
    if not car or not viewer:
        return error("No car or dealer found")
    if not any(l.get("from_dealer_id") == viewer["id"] and l["vehicle_id"] == car["id"] for l in DB["leads"]):
        DB["leads"].append(dict(id=next_id("leads"), dealer_id=car["dealer_id"], vehicle_id=car["id"],
                                from_dealer_id=viewer["id"], customer_name=viewer["company_name"],
                                customer_email=viewer["email"], mobile_no=viewer["mobile"], created_date=now()))
    return ok("Enquiry sent")
