#!/usr/bin/env python3
"""Stand-in for the wallpaper site, on 127.0.0.1: python3 stubs/site/site.py FOLDER [PORT]
FOLDER holds a subfolder of .jpg pictures per category. /shouji/tag-<category>/ is page 1 of its list,
/shouji/tag-<category>/<i>.html page i; the pictures are split over three pages in name order. Each
is listed in div.module-section li a img by its thumbnail address: its own address plus _thumb.jpg."""
import http.server, os, sys, urllib.parse

FOLDER, PORT = sys.argv[1], int(sys.argv[2]) if len(sys.argv) > 2 else 8765


class Site(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = urllib.parse.unquote(self.path)
        if path.startswith("/pic/"):  # a picture, or its thumbnail: the same file
            name = os.path.join(FOLDER, path[5:path.index(".jpg") + 4])
            return self.reply(open(name, "rb").read(), "image/jpeg") if os.path.isfile(name) else self.send_error(404)
        parts = path.split("/")  # ['', 'shouji', 'tag-<category>', '' or '<i>.html']
        if len(parts) != 4 or parts[1] != "shouji" or not parts[2].startswith("tag-"):
            return self.send_error(404)
        category, last = parts[2][4:], parts[3]
        page = 1 if last == "" else int(last[:-5]) if last.endswith(".html") and last[:-5].isdigit() else 0
        if page < 1:
            return self.send_error(404)
        folder = os.path.join(FOLDER, category)
        pictures = sorted(f for f in os.listdir(folder) if f.endswith(".jpg")) if os.path.isdir(folder) else []
        size = -(-len(pictures) // 3)
        items = "".join('<li><a><img src="http://%s/pic/%s_thumb.jpg"></a></li>'
                        % (self.headers["Host"], urllib.parse.quote(category + "/" + p))
                        for p in pictures[(page - 1) * size:page * size])
        self.reply(('<div class="module-section"><ul>%s</ul></div>' % items).encode(), "text/html; charset=utf-8")

    def reply(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


print("wallpaper site stand-in on http://127.0.0.1:%d" % PORT, flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", PORT), Site).serve_forever()
