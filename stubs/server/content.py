"""News and notifications, paged, newest first: NewsList; NotificationList (audience "User") and
DealerNotification (audience "Dealer"). The app sends no identity, so notifications are per audience."""
from common import DB, endpoint, ok, car_json, find, paged

AUDIENCES = {"NotificationList": "User", "DealerNotification": "Dealer"}


def news_json(req, news):
    """A news record as the app's News model; video_thumbnails is used as a complete URL."""
    out = {k: news[k] for k in ("news_type", "news_title", "news_desc", "modified_date", "news_image", "video_id")}
    thumb = news["video_thumbnails"]
    out["video_thumbnails"] = "http://%s/images/%s" % (req.headers.get("Host"), thumb) if thumb else None
    return out


@endpoint("NewsList")
def news_list(req):
    news = sorted(DB["news"], key=lambda n: (n["modified_date"], n["id"]), reverse=True)
    return ok("News", **paged(req, news, "news_list", lambda n: news_json(req, n)))


def notification_json(req, item):
    news, car = find("news", item["news_id"]), find("cars", item["reference_id"])
    return dict(type=item["type"], message=item["message"], reference_id=item["reference_id"],
                timestamp=item["timestamp"], news=news_json(req, news) if news else None,
                car_details=car_json(car) if item["type"] == "Car" and car else None)


@endpoint(*AUDIENCES)
def notification_list(req):
    items = [n for n in DB["notifications"] if n["audience"] == AUDIENCES[req.key]]
    items.sort(key=lambda n: (n["timestamp"], n["id"]), reverse=True)
    return ok("Notifications", **paged(req, items, "item_list", lambda n: notification_json(req, n)))
