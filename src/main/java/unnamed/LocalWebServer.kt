/*
 * NanoHTTPD server for a device configuration web view. Every request must first pass HTTP Digest
 * authentication against the users and nonces held in digestDelegate; a request that fails gets a
 * 401 with a fresh nonce. An authorized ISAPI request is forwarded through
 * webViewClient.handleRequest and its reply is relayed back. Any other request is served from app
 * assets under a module folder chosen from the first request's URL. moduleIndex keeps that choice
 * until startServer resets it, and notifyOnPut lets the config-changed callback fire once per
 * instance.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import hik.common.os.deviceconfigwebview.DeviceConfigView
import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebViewClient
import hik.common.os.web.https.DigestServerDelegateImpl
import java.io.IOException
import java.util.UUID
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.response.Status

class LocalWebServer(
    port: Int,
    val webViewClient: DeviceConfigWebViewClient
) : NanoHTTPD(port) {

    companion object {
        /**
         * The array order defines moduleIndex values 0–5; "alarm" at index 1 has no trailing slash
         * and is not used to prefix filenames.
         */
        @JvmField
        val MODULE_PREFIXES = arrayOf(
            "IPC/",
            "alarm",
            "NVR/",
            "AXHybridPRO/",
            "AccessControl/",
            "FallRadar/"
        )
    }

    /**
     * -1 means not yet detected; the first request sets it, and it falls back to 0 when no prefix
     * matches.
     */
    var moduleIndex = -1
    /**
     * Cleared after the first successful proxied PUT; startServer does not set it back.
     */
    var notifyOnPut = true
    val digestDelegate = DigestServerDelegateImpl()

    override fun serve(session: HttpRequestSession): HttpResponse {
        val url = session.uri
        if (DebugFlags.isDebug) {
            Log.d("LocalWebServer", url)
        }

        // Auto-detect module index based on URL path
        if (moduleIndex == -1) {
            // Detection runs before authentication, so even a rejected request fixes the module; a
            // first URL of "/NVR/x" gives 2, and "/favicon.ico" gives 0.
            moduleIndex = 0
            for (i in MODULE_PREFIXES.indices) {
                if (url.contains(MODULE_PREFIXES[i])) {
                    moduleIndex = i
                    break
                }
            }
        }

        var status = Status.OK

        // Digest authentication runs before proxying and local file serving
        val authorization = session.headers["authorization"] ?: session.headers["Authorization"]
        // Starts false, so a missing, malformed or stale header always ends in the 401 branch.
        var authorized = false
        if (!authorization.isNullOrEmpty()) {
            val method = session.method.name
            val uri = session.uri
            // The header is split into key=value pairs with quotes trimmed: Digest username="u",
            // nonce="n", nc=00000001 gives {username=u, nonce=n, nc=00000001}, and pairs without
            // '=' are dropped.
            val params = Regex("Digest\\s+(.+)").matchEntire(authorization)?.groupValues?.get(1)
                ?.split(Regex("\\s*,\\s*"))
                ?.map { it.split("=", ignoreCase = true, limit = 2) }
                ?.filter { it.size == 2 }
                ?.associate { it.first() to it[1].trim('"') }
                .orEmpty()

            val digestUri = params["uri"]
            val nonce = params["nonce"]
            // The digest uri must equal the request path or start with it, so a request for "/a"
            // with uri "/a?x=1" is accepted.
            if (digestUri != null && nonce != null && (uri == digestUri || digestUri.startsWith(uri))) {
                // The lock keeps the nonce lookup, the expiry check and the counter update atomic
                // across concurrent requests.
                synchronized(digestDelegate) {
                    var nonceAccepted = true
                    // A nonce other than the current one is accepted only if it was issued here
                    // within 300000 ms; switching to it resets nonceCount to 0 so its counter
                    // starts fresh.
                    if (digestDelegate.currentNonce != nonce) {
                        val issuedAt = digestDelegate.nonces[nonce]
                        if (issuedAt == null) {
                            nonceAccepted = false
                        } else if (System.currentTimeMillis() - issuedAt > 300000L) {
                            // Nonces expire after five minutes
                            digestDelegate.nonces.remove(nonce)
                            nonceAccepted = false
                        } else {
                            digestDelegate.currentNonce = nonce
                            digestDelegate.nonceCount = 0
                        }
                    }
                    if (nonceAccepted) {
                        // nc is parsed as hex: "0000000a" gives 10, which must exceed the last
                        // stored count, so a repeated nc is rejected.
                        val nonceCount = params["nc"]?.toIntOrNull(16)
                        // Only strictly increasing nonce counts are accepted
                        if (nonceCount != null && nonceCount > digestDelegate.nonceCount) {
                            // The counter advances before the response is compared, so a failed
                            // attempt still uses up that nc.
                            digestDelegate.nonceCount = nonceCount
                            val userName = params["username"]
                            val password = userName?.let { digestDelegate.users[it] }
                            // The expected response is hash(HA1:nonce:nc:cnonce:qop:HA2), where
                            // HA1 = hash(user:realm:password) and HA2 = hash(method:uri); an
                            // unknown user still hashes the text "null" but is refused by the
                            // password != null check.
                            val ha1 = DigestHash.hash("$userName:${params["realm"]}:$password")
                            val ha2 = DigestHash.hash("$method:$digestUri")
                            authorized = password != null && DigestHash.hash(
                                "$ha1:$nonce:${params["nc"]}:${params["cnonce"]}:${params["qop"]}:$ha2"
                            ) == params["response"]
                        }
                    }
                }
            }
        }
        if (!authorized) {
            val unauthorized = HttpResponse.newTextResponse(Status.UNAUTHORIZED, "text/plain", "")
            // A random UUID without dashes gives a 32-character hex nonce.
            val newNonce = UUID.randomUUID().toString().replace("-", "")
            synchronized(digestDelegate) {
                val now = System.currentTimeMillis()
                // Expired nonces are pruned on every 401, and the new nonce is then stored with
                // its issue time.
                digestDelegate.nonces.entries.removeAll { now - it.value > 300000L }
                digestDelegate.nonces[newNonce] = now
            }
            unauthorized.headers["WWW-Authenticate"] =
                "Digest realm=\"ipsc@host.com\", qop=\"auth\", nonce=\"$newNonce\""
            return unauthorized
        }

        // If webViewClient.shouldProxy(url) matches a dynamic resource URL, serve via webViewClient
        if (webViewClient.isIsapiRequest(url)) {
            // Build target URL (with query parameters)
            var targetUrl = session.uri
            // Query parameters are kept for the target, so "/ISAPI/x" with "a=1" becomes
            // "/ISAPI/x?a=1".
            if (!TextUtils.isEmpty(session.queryParameterString)) {
                targetUrl = CommonHelpers.newBuilderPair(targetUrl, "?").append(session.queryParameterString).toString()
            }

            val method = session.method.name

            // Drop this server's own digest credentials before forwarding
            val forwardedAuthorization = session.headers["authorization"] ?: session.headers["Authorization"]
            // Only credentials carrying this server's own realm are removed, so any other
            // authorization header is forwarded as it is.
            if (forwardedAuthorization != null && forwardedAuthorization.contains("realm=\"ipsc@host.com\"")) {
                session.headers.remove("authorization")
                session.headers.remove("Authorization")
            }

            val response = webViewClient.handleRequest(url, targetUrl, method, session)
            return if (response != null) {
                var statusCode = response.statusCode
                var code = response.mimeType
                var data = response.data

                // The numeric status from the reply is mapped to the matching Status value, and
                // unknown codes fall back to OK.
                status = Status.values().firstOrNull { it.requestStatus == statusCode } ?: Status.OK

                // On first success of PUT, trigger config-success callback
                if (notifyOnPut && "PUT" == method && status == Status.OK) {
                    // The flag is cleared before the callback runs, so later successful PUTs do
                    // not fire it again.
                    notifyOnPut = false
                    DeviceConfigView.callbackRef?.get()?.onConfigChanged(true)
                }

                HttpResponse(status, code, data, -1L)
            } else {
                // A null reply from handleRequest is sent as a 200 with no body.
                HttpResponse(status, "text/html", null, -1L)
            }
        }

        // ---- Serve local files from assets ----
        val originalUrl = session.uri
        // This value survives only for alarm (index 1), where "/favicon.ico" becomes
        // "alarm/webs/favicon.ico"; the other modules recompute it below.
        var filename = if ("/favicon.ico" == originalUrl) {
            CommonHelpers.buildTwoAppended(StringBuilder(), MODULE_PREFIXES[moduleIndex], "/webs/favicon.ico")
        } else {
            originalUrl.substring(1)
        }

        // Module-specific path normalization
        when (moduleIndex) {
            // With moduleIndex 2: "/NVR/" equals the prefix and becomes "NVR/index.html",
            // "/main.js" becomes "NVR/main.js", and "/favicon.ico" becomes "NVR/favicon.ico".
            0, 2, 3, 4, 5 -> {
                // These modules use a common filename logic
                filename = if ("/favicon.ico" == originalUrl) {
                    CommonHelpers.buildTwoAppended(StringBuilder(), MODULE_PREFIXES[moduleIndex], "favicon.ico")
                } else {
                    originalUrl.substring(1)
                }

                if (filename.contains(MODULE_PREFIXES[moduleIndex])) {
                    if (filename == MODULE_PREFIXES[moduleIndex]) {
                        filename = CommonHelpers.buildTwoAppended(StringBuilder(), MODULE_PREFIXES[moduleIndex], "index.html")
                    }
                } else {
                    filename = CommonHelpers.buildTwoAppended(StringBuilder(), MODULE_PREFIXES[moduleIndex], filename)
                }
            }
            1 -> {
                // No additional handling for alarm (index 1)
            }
        }

        if (DebugFlags.isDebug) {
            Log.d("LocalWebServer", "filename: $filename")
        }

        // MIME type detection
        val mimeType = when {
            filename.contains(".html") || filename.contains(".htm") -> "text/html"
            filename.contains(".js") -> "text/javascript"
            filename.contains(".css") -> "text/css"
            filename.contains(".woff2") -> "application/x-font-woff2"
            filename.contains(".woff") -> "application/x-font-woff"
            filename.contains(".ttf") -> "application/x-font-truetype"
            filename.contains(".otf") -> "application/x-font-opentype"
            filename.contains(".eot") -> "application/vnd.ms-fontobject"
            filename.contains(".svg") -> "image/svg+xml"
            filename.contains(".gif") -> "image/gif"
            filename.contains(".jpeg") || filename.contains(".jpg") -> "image/jpeg"
            filename.contains(".png") -> "image/png"
            filename.contains(".ico") -> "image/x-icon"
            else -> "text/html"
        }

        return try {
            val ctx = webViewClient.contextRef.get()
            if (ctx != null) {
                // Assets are opened by the normalized filename; only an IOException is caught
                // here, which turns a missing asset into a 404.
                val inputStream = ctx.assets.open(filename)
                HttpResponse.newStreamResponse(Status.OK, mimeType, inputStream, inputStream.available().toLong())
            } else {
                HttpResponse.newTextResponse(Status.NOT_FOUND, "text/plain", "Not Found")
            }
        } catch (e: IOException) {
            if (DebugFlags.isDebug) {
                Log.e("LocalWebServer", "", e)
            }
            HttpResponse.newTextResponse(Status.NOT_FOUND, "text/plain", "Not Found")
        }
    }

    @Throws(IOException::class)
    fun startServer() {
        // Resetting moduleIndex makes the first request after a restart detect the module again;
        // start() may throw IOException, for example when the port is taken.
        moduleIndex = -1
        start()
        if (DebugFlags.isDebug) {
            Log.i("NanoHttpd", "本地Http服务开启!!!!!!!!!!")
        }
    }

    /**
     * Remove digest auth credentials
     */
    fun removeDigestUser(userName: String) {
        // After removal, that user's password lookup returns null, so their later requests fail
        // authentication.
        digestDelegate.users.remove(userName)
    }
}
