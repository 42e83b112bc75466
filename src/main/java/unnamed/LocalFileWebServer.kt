/*
 * Serves web assets over HTTP through NanoHTTPD. serve turns the request URI into a path under
 * WebAssetConfig.moduleName, picks a MIME type from the path text, and streams the file either
 * from rootDir on storage or from the app's assets. The first request that finds a live Context
 * chooses the source, based on whether LoadResRegistry holds a LoadRes.SdcardRes for the module,
 * and useSdcard keeps that choice afterwards. The Context is held weakly, so once it has been
 * collected every request gets a 404.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import hik.common.os.flutterwebviewupdate.LoadRes
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Socket
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.response.Status

/**
 * HTTP server that serves files from app assets or sdcard.
 */
class LocalFileWebServer(
    context: Context,
    port: Int,
    val rootDir: String
) : NanoHTTPD(port) {

    /**
     * Stays null until a request runs with a live Context, then is fixed; later changes to
     * LoadResRegistry do not change it.
     */
    var useSdcard: Boolean? = null

    /**
     * Socket binds on both addresses are attempted only as a probe; each socket is closed right
     * away, and any failure is swallowed so construction always completes.
     */
    init {
        try {
            // Probe the port on all interfaces
            val socket = Socket()
            socket.bind(InetSocketAddress("0.0.0.0", port))
            socket.close()

            // Probe the port on loopback
            val socket2 = Socket()
            socket2.bind(InetSocketAddress("127.0.0.1", port))
            socket2.close()
        } catch (e: Exception) {
            // Port may already be in use - still attempt to serve
        }
    }

    val contextRef: WeakReference<Context> = WeakReference(context)

    override fun serve(session: HttpRequestSession): HttpResponse {
        var url = session.uri

        if (TextUtils.isEmpty(url) || url == "/") {
            url = "/index.html"
        }

        // The leading slash is dropped and the module name is added unless the path already
        // contains it; with module name m, "/index.html" becomes "m/index.html".
        var filePath = url.substring(1)

        if (!filePath.contains(WebAssetConfig.moduleName)) {
            filePath = CommonHelpers.buildThreeStrings(StringBuilder(), WebAssetConfig.moduleName, "/", filePath)
        }

        Log.d("LocalWebServer", "filename: $filePath")

        // MIME type detection
        val mimeType = when {
            // The tests are substring checks run in order, and the first match wins: "a.woff2"
            // hits the .woff2 branch before .woff, and a path that matches none of them is sent as
            // text/html.
            filePath.contains(".html") || filePath.contains(".htm") -> "text/html"
            filePath.contains(".js") -> "text/javascript"
            filePath.contains(".css") -> "text/css"
            filePath.contains(".woff2") -> "application/x-font-woff2"
            filePath.contains(".woff") -> "application/x-font-woff"
            filePath.contains(".ttf") -> "application/x-font-truetype"
            filePath.contains(".otf") -> "application/x-font-opentype"
            filePath.contains(".eot") -> "application/vnd.ms-fontobject"
            filePath.contains(".svg") -> "image/svg+xml"
            filePath.contains(".gif") -> "image/gif"
            filePath.contains(".jpeg") || filePath.contains(".jpg") -> "image/jpeg"
            filePath.contains(".png") -> "image/png"
            filePath.contains(".ico") -> "image/x-icon"
            else -> "text/html"
        }

        return try {
            val ctx = contextRef.get()
            if (ctx != null) {
                val isSdcard = LoadResRegistry.loadResMap[WebAssetConfig.moduleName] is LoadRes.SdcardRes
                if (useSdcard == null) {
                    useSdcard = isSdcard
                }

                if (useSdcard == true) {
                    // The storage branch resolves the raw url against rootDir, not the
                    // module-prefixed filePath, so "/index.html" maps to rootDir/index.html.
                    val file = File(rootDir, url)
                    // Only serve files inside the root directory
                    if (file.exists() && file.canonicalPath.startsWith(File(rootDir).canonicalPath + File.separator)) {
                        val inputStream = FileInputStream(file)
                        HttpResponse.newStreamResponse(Status.OK, mimeType, inputStream, inputStream.available().toLong())
                    } else {
                        HttpResponse.newTextResponse(Status.NOT_FOUND, "text/plain", "Not Found")
                    }
                } else {
                    val inputStream = ctx.assets.open(filePath)
                    HttpResponse.newStreamResponse(Status.OK, mimeType, inputStream, inputStream.available().toLong())
                }
            } else {
                HttpResponse.newTextResponse(Status.NOT_FOUND, "text/plain", "Not Found")
            }
        } catch (e: Exception) {
            // Any exception here, including an asset missing from assets.open, is logged and
            // answered with 404 instead of propagating to NanoHTTPD.
            Log.e("LocalWebServer", "", e)
            HttpResponse.newTextResponse(Status.NOT_FOUND, "text/plain", "Not Found")
        }
    }
}
