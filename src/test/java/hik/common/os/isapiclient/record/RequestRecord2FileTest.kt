/*
 * Records an ISAPI exchange through the HTTP recorder into a log file under
 * HttpLoggerManager.logDir, then reads that file back to check the labelled fields written. Each
 * test first points logDir at its own temporary folder, so it reads only its own output; the file
 * name comes from HttpLoggerManager.fileName(). A text body is logged as it is, a binary body
 * becomes a size note, and a passed error gets its own label.
 */
package hik.common.os.isapiclient.record

import hik.common.os.commonlogic.HttpLoggerManager
import java.io.File
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.HttpRequestRecorder

@RunWith(RobolectricTestRunner::class)
class RequestRecord2FileTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val xml = MediaType.parse("application/xml")

    /**
     * Builds a PUT with an XML body and a matching 200 response around the given body, so each
     * test varies only the response body.
     */
    private fun exchange(body: ResponseBody): Pair<Request, Response> {
        val request = Request.Builder().url("http://127.0.0.1/ISAPI/System/deviceInfo")
            .put(RequestBody.create(xml, "<DeviceInfo/>")).build()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body).build()
        return request to response
    }

    /** An ISAPI exchange is recorded to the day's traffic log, both bodies as text */
    @Test
    fun requestRecordingJob() {
        HttpLoggerManager.logDir = folder.root
        val (request, response) = exchange(ResponseBody.create(xml, "<ResponseStatus>OK</ResponseStatus>"))
        HttpRequestRecorder.record(request, response, null)
        val log = File(folder.root, HttpLoggerManager.fileName()).readText()
        assertTrue(log.contains("[requestUrl]: http://127.0.0.1/ISAPI/System/deviceInfo"))
        assertTrue(log.contains("[requestBody]: <DeviceInfo/>"))
        assertTrue(log.contains("[responseCode]: 200"))
        assertTrue(log.contains("[responseBody]: <ResponseStatus>OK</ResponseStatus>"))
        // the body is still there for the real reader
        assertTrue(response.body()!!.string().contains("ResponseStatus"))
    }

    @Test
    fun binaryBodyIsLeftOut() {
        HttpLoggerManager.logDir = folder.root
        // Under the image/jpeg type these 32 bytes are logged only as their length, as the asserts
        // below show.
        val bytes = ByteArray(32) { it.toByte() }
        val (request, response) = exchange(ResponseBody.create(MediaType.parse("image/jpeg"), bytes))
        // The recorder class is used directly here, with a RuntimeException as the third argument.
        RequestRecord2File().record(request, response, RuntimeException("x"))
        val log = File(folder.root, HttpLoggerManager.fileName()).readText()
        assertTrue(log.contains("[responseBody]: (binary 32-byte body omitted)"))
        // The passed exception appears under the error label.
        assertTrue(log.contains("[responseError]: ["))
    }
}
