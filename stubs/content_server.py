#!/usr/bin/env python3
"""Stand-in for the content API server (the real one can't be had here).

Serves the endpoints of app.net.ApiService from a small JSON data file, filtering and paging for
real; every answer is {"data": [...]}. "{server}" in a story's text becomes this server's own
address, so its <img> loads from /img/ here.

    python3 stubs/content_server.py [--port 8765] [data.json]
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def page(rows, q):
    offset = int(q.get("offset", 0))
    return rows[offset:offset + int(q.get("count", len(rows)))]


def has(value, keyword):
    return keyword is not None and keyword in (value or "")


def poetry_list(data, q):
    rows = [p for p in data["poems"]
            if ("biaoqian" not in q or q["biaoqian"] in p["biaoqian"])
            and ("zuozhe" not in q or q["zuozhe"] == p["zuozhe"])]
    return page(rows, q)


def poetry_detail(data, q):
    return [{"dtitle": p["title"], "nchaodai": p["chaodai"], "writer": p["zuozhe"],
             "newstext": p["newstext"], "yiwen": p["yiwen"], "zhushi": p["zhushi"],
             "shangxi": p["shangxi"]} for p in data["poems"] if p["id"] == q.get("id")]


def poetry_search(data, q):
    return page([p for p in data["poems"]
                 if has(p["title"], q.get("title")) or has(p["zuozhe"], q.get("zuozhe"))], q)


def search(rows, q):
    return page([r for r in rows if has(r["title"], q.get("keyword"))
                 or has(r["smalltext"], q.get("keyword"))], q)


def story_list(rows, q):
    return page([r for r in rows
                 if ("category" not in q or q["category"] == r["category"])
                 and ("classid" not in q or q["classid"] == r["classid"])], q)


def story_detail(data, q):
    return [r for r in data["stories"] + data["wikis"]
            if r["id"] == q.get("id") and r["classid"] == q.get("classid")]


ROUTES = {
    "/poetry/list": poetry_list,
    "/poetry/detail": poetry_detail,
    "/poetry/search": poetry_search,
    "/story/search": lambda data, q: search(data["stories"], q),
    "/wiki/search": lambda data, q: search(data["wikis"], q),
    "/story/detail": story_detail,
    "/story/list": lambda data, q: story_list(data["stories"], q),
    "/wiki/list": lambda data, q: story_list(data["wikis"], q),
    "/author/list": lambda data, q: sorted(data["authors"], key=lambda a: a["pinyin"].lower()),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/img/"):
            name = os.path.basename(url.path)
            path = os.path.join(HERE, "img", name)
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.answer(200, "image/png", f.read())
        route = ROUTES.get(url.path)
        if route is None:
            return self.answer(404, "text/plain", b"not found")
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        body = json.dumps({"data": route(self.server.data, q)}, ensure_ascii=False)
        body = body.replace("{server}", "http://" + self.headers.get("Host", "localhost"))
        self.answer(200, "application/json; charset=utf-8", body.encode())

    def answer(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("data", nargs="?", default=os.path.join(HERE, "content.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    with open(args.data, encoding="utf-8") as f:
        server.data = json.load(f)
    print("content server on port %d with %s" % (args.port, args.data), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
