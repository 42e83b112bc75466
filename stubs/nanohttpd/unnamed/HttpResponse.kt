// The local web servers' response (NanoHTTPD 3's Response, not served): status, mime type, body stream
// (length -1 = sent chunked) and headers, turned into a served NanoHTTPD 2.3.1 response when sent.
package unnamed

import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.nanohttpd.protocols.http.response.Status

class HttpResponse(
    val status: Status,
    val mimeType: String?,
    val data: InputStream?,
    val totalBytes: Long
) {
    val headers: MutableMap<String, String> = LinkedHashMap()

    fun toServed(): NanoHTTPD.Response {
        val response = when {
            data == null -> NanoHTTPD.newFixedLengthResponse(status, mimeType, "")
            totalBytes < 0 -> NanoHTTPD.newChunkedResponse(status, mimeType, data)
            else -> NanoHTTPD.newFixedLengthResponse(status, mimeType, data, totalBytes)
        }
        headers.forEach { (name, value) -> response.addHeader(name, value) }
        return response
    }

    companion object {
        @JvmStatic
        fun newTextResponse(status: Status, mimeType: String?, text: String): HttpResponse {
            val bytes = text.toByteArray(Charsets.UTF_8)
            return HttpResponse(status, mimeType, ByteArrayInputStream(bytes), bytes.size.toLong())
        }

        @JvmStatic
        fun newStreamResponse(status: Status, mimeType: String?, data: InputStream, totalBytes: Long): HttpResponse =
            HttpResponse(status, mimeType, data, totalBytes)
    }
}
