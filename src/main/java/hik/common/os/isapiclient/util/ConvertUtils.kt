package hik.common.os.isapiclient.util

import java.nio.charset.Charset
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * Reads request and response bodies as text for the traffic log, leaving the bodies readable.
 */
object ConvertUtils {

    /** the request body as UTF-8 text, "" when there is none or it can't be written */
    @JvmStatic
    fun requestBodyString(request: Request): String {
        val body = request.body() ?: return ""
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            buffer.readString(charset)
        } catch (e: Exception) {
            ""
        }
    }

    /** the response body as text, read from a copy of the buffered body; "" when there is none */
    @JvmStatic
    fun responseBodyString(response: Response): String {
        val body = response.body() ?: return ""
        return try {
            val source = body.source()
            source.request(Long.MAX_VALUE)
            val charset: Charset = body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            source.buffer.clone().readString(charset)
        } catch (e: Exception) {
            ""
        }
    }
}
