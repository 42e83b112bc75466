/*
 * Process-wide recorder that forwards each OkHttp request, response and error to a
 * RequestRecord2File instance, created once when the object is first used. Any failure in setup or
 * recording is printed and swallowed, so record never throws, and if setup failed every call does
 * nothing.
 */
package unnamed

import hik.common.os.commonlogic.HttpLoggerManager
import hik.common.os.isapiclient.record.RequestRecord2File
import okhttp3.Request
import okhttp3.Response

object HttpRequestRecorder : RequestRecorder {
    private var requestRecorder: RequestRecorder? = null

    init {
        try {
            // fails here when the logger library is missing
            val loggerClass = HttpLoggerManager::class.java
            requestRecorder = RequestRecord2File()
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    override fun record(request: Request, response: Response?, th: Throwable?) {
        try {
            requestRecorder?.record(request, response, th)
        } catch (th2: Throwable) {
            th2.printStackTrace()
        }

    }
}
