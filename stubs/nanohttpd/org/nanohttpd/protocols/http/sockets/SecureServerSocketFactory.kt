// Stands in for NanoHTTPD 3's SecureServerSocketFactory (not served): the served NanoHTTPD 2.3.1 one.
package org.nanohttpd.protocols.http.sockets

typealias SecureServerSocketFactory = fi.iki.elonen.NanoHTTPD.SecureServerSocketFactory
