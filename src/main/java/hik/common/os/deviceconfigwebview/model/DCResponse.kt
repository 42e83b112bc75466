/*
 * Mutable response holder for status code, MIME type, body stream, reason phrase and encoding,
 * which defaults to utf-8.
 */
package hik.common.os.deviceconfigwebview.model

import java.io.InputStream

class DCResponse(@JvmField var statusCode: Int = 0,
                 var mimeType: String = "",
                 @JvmField var data: InputStream? = null,
                 @JvmField var reasonPhrase: String = "",
                 responseHeaders: Map<String, Any>? = null,
                 @JvmField var encoding: String = "utf-8") {

    /**
     * Sets the code and reason phrase together so they stay consistent.
     */
    fun setStatusCode(statusCode: Int, msg: String) {
        this.statusCode = statusCode
        this.reasonPhrase = msg
    }
}
