"""Stand-in for the Carkalam backend (Python 3, stdlib only).

    python3 stubs/server/server.py [--port 8089] [--https-port 443 --cert <pem> --key <pem>]

Serves POST/GET /api/v1/<Key> from in-memory data seeded from data.json (changes are never written
back), and GET /images/<path> from images/ (uploads: images/uploads/<name>, kept in a temp folder).
With --https-port it serves the same over HTTPS there too, for the app's fixed Google sign-in address
(https://www.autoportal.example//api/v1/google_auth.php, its host pointed at this machine)."""
import argparse
import importlib
import json
import mimetypes
import os
import shutil
import signal
import ssl
import sys
import tempfile
import threading
import time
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
    "customer_cars",  # GetStockDetails, SendEnqiry, customeraddnewcar, sendTwoWheelerRegistration
    "stock",    # MyStock, DeletedCars, SoldCars, DealerHome, DealerStock, dealeraddnewcar, SoldOut, DeleteStock, DealerEnquiry
    "providers",  # get_insurance_providers, get_finance_providers
    "dealers",  # DealerList
    "leads",    # get_dealer_leads, DealerInsuranceList, DealerFinanceList, sendInsuranceEnquiry, sendFinanceEnquiry
    "dealer_account",  # DealerLogin, DealerForgotPassword, sendDealerRegistration, DealerProfile, UpdateDealerProfile
    "content",  # NewsList, NotificationList, DealerNotification
    "customer_account",  # login, Signup_Mobile, Verify_Mobile, resendMobileOtp, UpdateGCMId, google_auth.php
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
        url = urllib.parse.urlsplit("/" + self.path.lstrip("/"))  # the app's Google address has "//api/v1/"
        key = url.path[len("/api/v1/"):] if url.path.startswith("/api/v1/") else None
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        form, files = common.parse_form(self.headers.get("Content-Type", ""), body, url.query)
        # A delay param (seconds; tests put it in the service table's address) holds this reply back
        # while other requests are answered.
        time.sleep(float(form.get("delay") or 0))
        handler = common.ENDPOINTS.get(key)
        status, reply = 200, None
        if handler is None:
            status, reply = 404, common.error("Unknown service %s" % url.path)
        else:
            try:
                with common.LOCK:
                    reply = handler(common.Request(key, self.command, self.headers, form, files))
                if isinstance(reply, tuple):  # (HTTP status, reply)
                    status, reply = reply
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
    parser.add_argument("--https-port", type=int)
    parser.add_argument("--cert", help="PEM certificate for --https-port")
    parser.add_argument("--key", help="PEM private key for --https-port")
    args = parser.parse_args()
    port = args.port

    common.load(os.path.join(HERE, "data.json"))
    for name in MODULES:
        importlib.import_module(name)
    common.UPLOAD_DIR = tempfile.mkdtemp(prefix="carkalam-uploads-")

    httpd = ThreadingHTTPServer(("localhost", port), Handler)
    servers = [httpd]
    if args.https_port:
        httpsd = ThreadingHTTPServer(("localhost", args.https_port), Handler)
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(args.cert, args.key)
        httpsd.socket = context.wrap_socket(httpsd.socket, server_side=True)
        threading.Thread(target=httpsd.serve_forever, daemon=True).start()
        servers.append(httpsd)
        print("Listening on https://localhost:%d/" % args.https_port, flush=True)
    stop = lambda *_: threading.Thread(target=lambda: [s.shutdown() for s in reversed(servers)]).start()
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    print("Listening on http://localhost:%d/" % httpd.server_address[1], flush=True)
    try:
        httpd.serve_forever()
    finally:
        for server in servers:
            server.server_close()
        shutil.rmtree(common.UPLOAD_DIR, ignore_errors=True)
        print("Stopped", flush=True)


if __name__ == "__main__":
    sys.exit(main())
