"""Stand-in for the Carkalam backend (Python 3, stdlib only).

    python3 stubs/server/server.py [--port 8089]

Serves POST/GET /api/v1/<Key> from in-memory data seeded from data.json (changes are never written
back), and GET /images/<path> from images/ (uploads: images/uploads/<name>, kept in a temp folder)."""
import argparse
import importlib
import json
import mimetypes
import os
import shutil
import signal
import sys
import tempfile
import threading
import traceback
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.dont_write_bytecode = True  # keep stubs/server free of __pycache__
import common  # noqa: E402

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES_DIR = os.path.join(HERE, "images")

# Endpoint modules, one per line; each registers its keys with @common.endpoint.
MODULES = [
    "master",   # SplashScreen, AppInfo
    "cars",     # Recent_Car_List, CarList
    "stock",    # MyStock, DeletedCars, SoldCars
    "providers",  # get_insurance_providers, get_finance_providers
    "dealer_account",  # DealerForgotPassword, sendDealerRegistration
]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = urllib.parse.urlsplit(self.path).path
        if path.startswith("/images/"):
            self.send_image(urllib.parse.unquote(path[len("/images/"):]))
        else:
            self.api()

    def do_POST(self):
        self.api()

    def api(self):
        url = urllib.parse.urlsplit(self.path)
        key = url.path[len("/api/v1/"):] if url.path.startswith("/api/v1/") else None
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        form, files = common.parse_form(self.headers.get("Content-Type", ""), body, url.query)
        handler = common.ENDPOINTS.get(key)
        status, reply = 200, None
        if handler is None:
            status, reply = 404, common.error("Unknown service %s" % url.path)
        else:
            try:
                with common.LOCK:
                    reply = handler(common.Request(key, self.command, self.headers, form, files))
            except Exception:
                traceback.print_exc()
                status, reply = 500, common.error("Server error in %s" % key)
        self.send(status, json.dumps(reply).encode(), "application/json; charset=utf-8",
                  " %s" % dict(form, **files) if form or files else "")

    def send_image(self, rel):
        root, rel = (common.UPLOAD_DIR, rel[len("uploads/"):]) if rel.startswith("uploads/") else (IMAGES_DIR, rel)
        path = os.path.realpath(os.path.join(root, rel))
        if path.startswith(os.path.realpath(root) + os.sep) and os.path.isfile(path):
            with open(path, "rb") as f:
                self.send(200, f.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")
        else:
            self.send(404, b"Not found", "text/plain")

    def send(self, status, data, content_type, note=""):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        print("%s %s -> %d%s" % (self.command, self.path, status, note), flush=True)

    def log_request(self, code="-", size="-"):
        pass  # send() prints one line per request

    def log_message(self, fmt, *args):
        print(fmt % args, flush=True)


def main():
    parser = argparse.ArgumentParser(description="Carkalam stub backend")
    parser.add_argument("--port", type=int, default=8089)
    port = parser.parse_args().port

    common.load(os.path.join(HERE, "data.json"))
    for name in MODULES:
        importlib.import_module(name)
    common.UPLOAD_DIR = tempfile.mkdtemp(prefix="carkalam-uploads-")

    httpd = ThreadingHTTPServer(("localhost", port), Handler)
    stop = lambda *_: threading.Thread(target=httpd.shutdown).start()
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    print("Listening on http://localhost:%d/" % httpd.server_address[1], flush=True)
    try:
        httpd.serve_forever()
    finally:
        httpd.server_close()
        shutil.rmtree(common.UPLOAD_DIR, ignore_errors=True)
        print("Stopped", flush=True)


if __name__ == "__main__":
    sys.exit(main())
