#!/usr/bin/env python3
"""Stand-in for the wallpaper site: python3 stubs/site/site.py FOLDER [PORT]
lists FOLDER/<category>/*.jpg over three pages, each picture as its address plus _thumb.jpg."""
import http.server, os, re, sys, urllib.parse

FOLDER, PORT = sys.argv[1], int(sys.argv[2]) if len(sys.argv) > 2 else 8765


class Site(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = urllib.parse.unquote(self.path)
        picture = os.path.join(FOLDER, path[5:path.find(".jpg") + 4])
        if path.startswith("/pic/") and os.path.isfile(picture):
            return self.reply(open(picture, "rb").read(), "image/jpeg")
        page = re.fullmatch(r"/shouji/tag-([^/]+)/(?:(\d+)\.html)?", path)
        if not page:
            return self.send_error(404)
        category, number = page[1], int(page[2] or 1)
        folder = os.path.join(FOLDER, category)
        names = sorted(f for f in os.listdir(folder) if f.endswith(".jpg")) if os.path.isdir(folder) else []
        size = -(-len(names) // 3)
        items = "".join('<li><a><img src="http://%s/pic/%s_thumb.jpg"></a></li>'
                        % (self.headers["Host"], urllib.parse.quote(category + "/" + name))
                        for name in names[(number - 1) * size:number * size])
        self.reply(('<div class="module-section"><ul>%s</ul></div>' % items).encode(), "text/html; charset=utf-8")

    def reply(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


print("wallpaper site stand-in on http://127.0.0.1:%d" % PORT, flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", PORT), Site).serve_forever()
