"""Config and master data: SplashScreen, AppInfo."""
from common import DB, endpoint, ok, error


@endpoint("SplashScreen")
def splash_screen(req):
    if not DB["splash"]:
        return error("No splash image")
    return ok("Splash images", images=DB["splash"])


@endpoint("AppInfo")
def app_info(req):
    makes = [{"id": m["id"], "make_name": m["name"],
              "brandlist": [{"id": b["id"], "brand_name": b["name"]} for b in DB["models"] if b["make_id"] == m["id"]]}
             for m in DB["makes"]]
    cities = [{"city_id": c["id"], "city_name": c["name"],
               "area_list": [{"area_id": a["id"], "area_name": a["name"]} for a in DB["areas"] if a["city_id"] == c["id"]]}
              for c in DB["cities"]]
    colours = [{"color_id": c["id"], "color_name": c["name"]} for c in DB["colours"]]
    return ok("App info", car_make_list=makes, city_list=cities, color_list=colours)
