/*
 * Writes one framed text entry per HTTP exchange to a file logger. The entry holds the request's
 * address, headers and body, the response code, headers and body when a response exists, and the
 * error's stack frames when one occurred. Before the response body is logged, it is fully
 * buffered, gunzipped if needed, and sniffed for control characters. Binary content is logged only
 * as a byte count. The body is read through clones of the source buffer, so the original response
 * stream is left for whoever consumes it next.
 */
package hik.common.os.isapiclient.record

import hik.common.os.commonlogic.HttpFileLogger
import hik.common.os.isapiclient.util.ConvertUtils
import java.io.IOException
import java.nio.charset.Charset
import java.util.Arrays
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import okio.GzipSource
import unnamed.RequestRecorder

internal class RequestRecord2File : RequestRecorder {

    /**
     * Created on the first record call and reused for every later entry.
     */
    val logger: HttpFileLogger by lazy {
        HttpFileLogger()
    }

    override fun record(request: Request, response: Response?, e: Throwable?) {
        val log = StringBuilder()
        log.append("\n\u25bc\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25be\u25bc\n")
        log.append("[requestUrl]: ${request.url()}\n")
        log.append("[requestHeader]: ${request.headers()}\n")
        log.append("[requestBody]: ${ConvertUtils.requestBodyString(request)}\n")

        response?.apply {
            log.append("[responseCode]: ${code()}\n")
            log.append("[responseHeader]: ${headers()}\n")

            if (!HttpHeaders.hasBody(this)) {
                return@apply
            }

            val body: ResponseBody = body() ?: return@apply
            val source = body.source()
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            // The body counts as text when its first code points hold no control characters
            val isText = try {
                val prefix = Buffer()
                // A clone is decompressed so the sniff leaves the shared source buffer unread.
                val peek = if ("gzip".equals(headers()["Content-Encoding"], ignoreCase = true)) {
                    Buffer().apply { GzipSource(buffer.clone()).use { writeAll(it) } }
                } else buffer
                // At most 64 bytes are copied and at most 16 code points are examined. An empty
                // body passes as text.
                val byteCount = if (peek.size() < 64L) peek.size() else 64L
                peek.copyTo(prefix, 0L, byteCount)
                var plainText = true
                for (i in 0 until 16) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        plainText = false
                        break
                    }
                }
                plainText
            } catch (ex: IOException) {
                false
            }

            if (!isText) {
                log.append("[responseBody]: (binary ${buffer.size()}-byte body omitted)\n")
                return@apply
            }

            val headers = headers()
            val temp = try {
                // Only the local buffer variable is replaced by the decompressed copy. The
                // response source keeps its compressed bytes.
                if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                    GzipSource(buffer.clone()).use { gzippedResponseBody ->
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    }
                }
                // Decoding uses the platform default charset rather than any charset declared by
                // the response. A decoding failure logs an empty body.
                buffer.clone().readString(Charset.defaultCharset())
            } catch (ex: Exception) {
                ""
            }
            log.append("[responseBody]: $temp\n")
        }

        if (e != null) {
            // Only the stack frames are written, not the exception's class or message.
            log.append("[responseError]: ${Arrays.deepToString(e.stackTrace)}\n")
        }
        log.append("\u25b2\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b4\u25b2\n")
        logger.logString(log.toString())
    }
}
