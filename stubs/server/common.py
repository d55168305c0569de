"""Shared pieces of the stub backend: the in-memory data, endpoint registry, request parsing and
JSON helpers. Endpoint modules import from here and register with @endpoint("Key")."""
import itertools
import json
import math
import os
import re
import threading
import time
import urllib.parse
from email.parser import BytesParser
from email.policy import HTTP

DB = {}                    # tables from data.json: name -> list of records (dicts with an int "id")
LOCK = threading.Lock()    # held around every endpoint call, so handlers need no locking of their own
ENDPOINTS = {}             # service key -> handler(req) returning a dict
UPLOAD_DIR = None          # set by server.py; uploads are served as images/uploads/<name>
PAGE_SIZE = 10
_upload_no = itertools.count(1)


def load(path):
    with open(path, encoding="utf-8") as f:
        DB.update(json.load(f))


def endpoint(*keys):
    """Registers a handler for one or more service keys; the handler sees the key as req.key."""
    def register(fn):
        for key in keys:
            ENDPOINTS[key] = fn
        return fn
    return register


# ---- replies ---------------------------------------------------------------------------------

def ok(message="OK", **extra):
    return dict(error=False, message=message, **extra)


def error(message, **extra):
    return dict(error=True, message=message, **extra)


def paged(req, rows, list_key, fmt=lambda r: r):
    """One page of rows (page_no from the request, 1-based) plus total_count and page_count. A
    page_size param (tests put it in the service table's address) overrides PAGE_SIZE."""
    page_no = int(req.get("page_no")) if req.get("page_no").isdigit() else 1
    size = int(req.get("page_size")) if req.get("page_size").isdigit() else PAGE_SIZE
    start = (max(page_no, 1) - 1) * size
    return {list_key: [fmt(r) for r in rows[start:start + size]],
            "total_count": len(rows), "page_count": math.ceil(len(rows) / size)}


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


# ---- data ------------------------------------------------------------------------------------

def find(table, record_id):
    """The record of DB[table] whose id equals record_id (an int or a digit string), else None."""
    return next((r for r in DB[table] if str(r["id"]) == str(record_id).strip()), None)


def next_id(table):
    return max((r["id"] for r in DB[table]), default=0) + 1


def name_of(table, record_id):
    r = find(table, record_id)
    return r["name"] if r else ""


def active(car):
    return not car["sold_status"] and not car["delete_status"]


CAR_PLAIN = ("version", "year", "kilometer", "price", "dealer_price", "fuel", "transmission", "body_type",
             "board_type", "insurance", "loan", "no_of_owners", "vehicle_condition", "vehicle_number",
             "register_at", "extra_feature_text", "delete_status", "sold_status", "created_date", "updated_date")


def car_json(car):
    """A car record as the app's Car model. Dealer fields come from the dealer record, or from the
    car's own "seller" for a customer listing (dealer_id 0)."""
    out = {k: car.get(k, "") for k in CAR_PLAIN}
    dealer = find("dealers", car["dealer_id"])
    if dealer:
        seller = dict(dealer_name=dealer["company_name"], owner_name=dealer["dealer_name"],
                      dealer_email=dealer["email"], dealer_phoneno=dealer["mobile"],
                      dealer_site=dealer["website"], dealer_address=dealer["address"],
                      dealer_logo=dealer["logo"], city_id=dealer["city_id"], area_id=dealer["area_id"])
    else:
        s = car["seller"]
        seller = dict(dealer_name=s["name"], owner_name=s["name"], dealer_email=s["email"],
                      dealer_phoneno=s["mobile"], dealer_site="", dealer_address="", dealer_logo=None,
                      city_id=s["city_id"], area_id=s["area_id"])
    out.update(car_id=str(car["id"]), dealer_id=str(car["dealer_id"]),
               car=name_of("makes", car["make_id"]), car_model=name_of("models", car["model_id"]),
               colour=name_of("colours", car["colour_id"]),
               dealer_city=name_of("cities", seller.pop("city_id")),
               dealer_area=name_of("areas", seller.pop("area_id")),
               car_image_list=[{"image_name": p} for p in car["images"]], **seller)
    return out


# ---- requests --------------------------------------------------------------------------------

class Request:
    def __init__(self, key, method, headers, form, files):
        self.key, self.method, self.headers = key, method, headers
        self.form = form      # param name -> str
        self.files = files    # param name -> relative image path of the stored upload

    def get(self, name):
        """The param's value stripped; "" when absent (the app drops null params)."""
        return self.form.get(name, "").strip()


def unfilled(req, fields):
    """The error reply naming the fields the request leaves empty; None when all are filled."""
    lacking = [f for f in fields if not req.get(f)]
    return error("Please fill in %s" % ", ".join(lacking)) if lacking else None


def as_id(req, name):
    """The param as an int id; 0 when absent or not a number."""
    return int(req.get(name)) if req.get(name).isdigit() else 0


def uploaded_images(req):
    """The stored uploads sent as files[0], files[1], ..., in that order."""
    return [path for _, path in sorted((int(name[len("files["):-1]), path) for name, path in req.files.items()
                                       if re.fullmatch(r"files\[\d+\]", name))]


def parse_form(content_type, body, query):
    """(form, files) from the query string and an urlencoded or multipart/form-data body."""
    form = dict(urllib.parse.parse_qsl(query, keep_blank_values=True))
    files = {}
    if content_type.startswith("multipart/form-data"):
        msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            data = part.get_payload(decode=True) or b""
            if part.get_filename() is not None:
                if data:
                    files[name] = save_upload(part.get_filename(), data)
            else:
                form[name] = data.decode(part.get_content_charset() or "utf-8")
    elif body:
        form.update(urllib.parse.parse_qsl(body.decode("utf-8"), keep_blank_values=True))
    return form, files


def save_upload(filename, data):
    ext = ".png" if data.startswith(b"\x89PNG") else ".jpg" if data.startswith(b"\xff\xd8") \
        else os.path.splitext(filename)[1]
    # The upload folder's random part keeps names apart across server starts, as an app's image
    # cache outlives one.
    name = "%s-%d%s" % (os.path.basename(UPLOAD_DIR).rsplit("-", 1)[-1], next(_upload_no), ext)
    with open(os.path.join(UPLOAD_DIR, name), "wb") as f:
        f.write(data)
    return "uploads/" + name
