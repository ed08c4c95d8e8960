#!/usr/bin/env python3
"""Stand-in for the solutions site, solutions.example, which can't be reached from here.

Serves the folder ROOT over HTTPS on 127.0.0.1:PORT (443 unless given) with the certificate CERT
and its key KEY: a URL ending in / serves that folder's index.html, and .html goes out as text/html.
./run starts it with a certificate made for solutions.example and points the test JVM at it.

Usage: serve.py ROOT CERT KEY [PORT]
"""
import functools
import http.server
import ssl
import sys

root, cert, key = sys.argv[1:4]
port = int(sys.argv[4]) if len(sys.argv) > 4 else 443
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=root)
server = http.server.ThreadingHTTPServer(("127.0.0.1", port), handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(cert, key)
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
