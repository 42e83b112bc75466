// Stands in for NanoHTTPD 3's response Status (not served): the served NanoHTTPD 2.3.1 statuses.
package org.nanohttpd.protocols.http.response

typealias Status = fi.iki.elonen.NanoHTTPD.Response.Status
