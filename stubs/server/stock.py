"""The signed-in dealer's own cars (dealer_id), paged, newest change first: MyStock (active),
DeletedCars (deleted), SoldCars (sold and not deleted)."""
from common import DB, endpoint, ok, active, car_json, paged

KINDS = {
    "MyStock": active,
    "DeletedCars": lambda car: car["delete_status"],
    "SoldCars": lambda car: car["sold_status"] and not car["delete_status"],
}


@endpoint(*KINDS)
def my_stock(req):
    cars = [c for c in DB["cars"] if str(c["dealer_id"]) == req.get("dealer_id") and KINDS[req.key](c)]
    cars.sort(key=lambda c: (c["updated_date"], c["id"]), reverse=True)
    return ok("Stock", **paged(req, cars, "car_list", car_json))
