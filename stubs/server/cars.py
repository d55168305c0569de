"""Customer-side car lists: Recent_Car_List, CarList."""
from common import DB, endpoint, ok, active, car_json, find, name_of, paged

RECENT_COUNT = 10

# CarList and DealerStock filter params: a choice the car's field must equal (any case), an id the car's
# must equal, and a (lowest, highest) pair of params bounding a numeric field.
CHOICE_FIELDS = {"board": "board_type", "transmission": "transmission", "body_type": "body_type",
                 "insurance_type": "insurance", "fuel_type": "fuel", "owner_type": "no_of_owners", "loan_type": "loan"}
RANGE_FIELDS = {("from_year", "to_year"): "year", ("price_from", "price_to"): "price", ("km_from", "km_to"): "kilometer",
                ("dealer_price_from", "dealer_price_to"): "dealer_price"}
# sorting_by is <key>_asc or <key>_desc.
SORT_FIELDS = {"price": "price", "dealer_price": "dealer_price", "kms": "kilometer", "year": "year"}


def newest_first(cars):
    return sorted(cars, key=lambda c: (c["created_date"], c["id"]), reverse=True)


@endpoint("Recent_Car_List")
def recent_car_list(req):
    cars = newest_first(filter(active, DB["cars"]))
    return ok("Recent cars", car_list=[car_json(c) for c in cars[:RECENT_COUNT]])


def matches(req, car):
    """Whether the car passes the search text (in make, model and version) and each filter sent."""
    owner = find("dealers", car["dealer_id"]) or car["seller"]
    ids = {"car_make": car["make_id"], "car_model": car["model_id"], "city": owner["city_id"], "area": owner["area_id"]}
    choices = dict({p: car.get(f, "") for p, f in CHOICE_FIELDS.items()}, color=name_of("colours", car["colour_id"]))
    text = " ".join((name_of("makes", car["make_id"]), name_of("models", car["model_id"]), car["version"])).lower()
    return (req.get("search_key").lower() in text
            and all(not req.get(p) or req.get(p) == str(v) for p, v in ids.items())
            and all(not req.get(p) or req.get(p).lower() == str(v).lower() for p, v in choices.items())
            and all((not req.get(lo) or float(car[f] or 0) >= float(req.get(lo)))
                    and (not req.get(hi) or float(car[f] or 0) <= float(req.get(hi)))
                    for (lo, hi), f in RANGE_FIELDS.items()))


def sort_by(req, cars):
    """The cars in the order sorting_by names; an unknown value (e.g. the label "Sort By") keeps theirs."""
    key, _, order = req.get("sorting_by").rpartition("_")
    if key in SORT_FIELDS:
        cars.sort(key=lambda c: float(c[SORT_FIELDS[key]] or 0), reverse=order == "desc")
    return cars


@endpoint("CarList")
def car_list(req):
    cars = sort_by(req, newest_first(c for c in DB["cars"] if active(c) and matches(req, c)))
    return ok("Car list", **paged(req, cars, "car_list", car_json))
