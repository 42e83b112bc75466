// One HTTP request as the local web servers see it (NanoHTTPD 3's IHTTPSession, stood in for by the
// served NanoHTTPD 2.3.1 session: uri, method, headers, queryParameterString, inputStream).
package unnamed

typealias HttpRequestSession = fi.iki.elonen.NanoHTTPD.IHTTPSession
