#!/usr/bin/env python3
# Stand-in for the company's JSON backend: answers every path the app calls, computed from a data file.
import argparse, json, os
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
ap = argparse.ArgumentParser()
ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
ap.add_argument("--feedback", default="target/feedback.txt")
ap.add_argument("--port", type=int, default=80)
ap.add_argument("--host", default="127.0.0.1")
a = ap.parse_args()
D = json.load(open(a.data, encoding="utf-8"))


def page(rows, f):
    n, size = int(f.get("dqy") or 1), int(f.get("myts") or 10)
    return {"count": str(len(rows)), "news": rows[(n - 1) * size:n * size]}


def query(f):
    return page([r for r in D["rows"] if r["tid"] == f.get("tid")], f)


def search(f):
    k, t = f.get("key", ""), f.get("tid", "0")
    return page([r for r in D["rows"] if (t == "0" or r["tid"] == t) and (k in r["title"] or k in r["content"])], f)


def feedback(f):
    if not f.get("feed.content"):
        return ""
    os.makedirs(os.path.dirname(a.feedback) or ".", exist_ok=True)
    with open(a.feedback, "a", encoding="utf-8") as o:
        o.write(json.dumps({k: f.get(k, "") for k in ("company", "feed.content", "feed.call_info")}, ensure_ascii=False) + "\n")
    return "ok"


JSON = {"/nJosnqueryAnd": query, "/nJosnsearchInformationReturnJson": search,
        "/normForJsonquerySomeType": lambda f: {"types": D["types"]},
        "/jsonUserDetailed": lambda f: {"user": D["user"]}}


class H(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *x):
        pass

    def send(self, code, body=b"", ctype="text/plain"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        f = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        p = self.path.split("?")[0]
        if p in JSON:
            self.send(200, json.dumps(JSON[p](f), ensure_ascii=False).encode(), "application/json;charset=UTF-8")
        elif p == "/saveback.action":
            self.send(200, feedback(f).encode(), "text/plain;charset=UTF-8")
        else:
            self.send(404)

    def do_GET(self):
        p = self.path.split("?")[0]
        fn = os.path.join(HERE, "img", os.path.basename(p))
        if p.startswith("/img/") and os.path.isfile(fn):
            self.send(200, open(fn, "rb").read(), "image/png")
        else:
            self.send(404)


s = ThreadingHTTPServer((a.host, a.port), H)
print("ready", flush=True)
s.serve_forever()
