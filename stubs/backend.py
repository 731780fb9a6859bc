#!/usr/bin/env python3
"""Stand-in for the beDriver backend (the app's own server is not to be had): a small
working replacement that holds the ride requests and fare settings of backend-data.json
in memory and serves, under any path prefix, on 127.0.0.1:
  get-requests.php    {"success":1,"message":...,"requests":[...],"settings":{...}}
  update-request.php  sets a request's accept code (and mode, amount, droplocation for
                      3 and 5, reason for 4) from the posted form.
Usage: backend.py PORT  (0 takes a free port); the port taken is printed first."""
import json, os, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'backend-data.json')))
LOCK = threading.Lock()


def get_requests(form):
    return {'success': 1, 'message': '%d requests' % len(DATA['requests']),
            'requests': DATA['requests'], 'settings': DATA['settings']}


def update_request(form):
    req = next((r for r in DATA['requests'] if r['id'] == form.get('id')), None)
    if req is None:
        return {'success': 0, 'message': 'No request with id %s' % form.get('id')}
    accept = form.get('accept', '')
    req['accept'] = accept
    if accept in ('3', '5'):
        for key, field in (('mode_of_payment', 'mode'), ('amount', 'amount'), ('droplocation', 'droplocation')):
            req[field] = form.get(key, '')
    if accept == '4':
        req['reason'] = form.get('reason', '')
    return {'success': 1, 'message': 'Request %s updated to %s' % (req['id'], accept)}


ROUTES = {'get-requests.php': get_requests, 'update-request.php': update_request}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body):
        url = urlsplit(self.path)
        form = {k: v[0] for k, v in parse_qs(url.query + '&' + body, keep_blank_values=True).items()}
        route = ROUTES.get(url.path.rsplit('/', 1)[-1])
        if route is None:
            self.send_error(404)
            return
        with LOCK:
            data = json.dumps(route(form)).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer('')

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
