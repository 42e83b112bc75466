/*
 * Feeds FlutterWebDownloadCallback a hand-built OkHttp response, with no network call, and checks
 * the written file and the events sent to waiting listeners. The callback is built with expected
 * ETag abc, a target file and a main-looper Handler, so results arrive only after the looper is
 * idled. Both tests register the listener in the shared WebModuleUpdater pendingCallbacks list,
 * which tearDown clears.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import hik.common.os.commondownload.DownloadException
import hik.common.os.commondownload.DownloadType
import hik.common.os.commondownload.repository.data.ModuleCheck
import java.io.File
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlutterWebDownloadCallbackTest {

    /**
     * Each event is recorded together with the module name it was reported for.
     */
    private val events = mutableListOf<Pair<String, DownloadEvent>>()
    private val listener: (String, DownloadEvent) -> Unit = { name, event -> events += name to event }

    @After
    fun tearDown() {
        WebModuleUpdater.getInstance().pendingCallbacks.clear()
    }

    private fun response(etag: String) = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/module.zip").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .header("ETag", "\"$etag\"")
        .body(ResponseBody.create(MediaType.parse("application/zip"), "zip-bytes"))
        .build()

    private fun callback(file: File) = FlutterWebDownloadCallback(
        DownloadType.FlutterUpdateType(), ModuleCheck("cloudStorage"), "http://127.0.0.1/module.zip",
        "abc", file, Handler(Looper.getMainLooper()), listener
    )

    /** A web module whose ETag matches is written and every waiting caller hears it succeeded */
    @Test
    fun moduleDownloadJob() {
        WebModuleUpdater.getInstance().pendingCallbacks.add(listener)
        val file = File.createTempFile("module", ".zip")
        // The Call is only created and handed to onResponse; it is never executed.
        callback(file).onResponse(okhttp3.OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1/").build()), response("abc"))
        // Results are posted to the main looper, so events stays empty until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("zip-bytes", file.readText())
        assertEquals(listOf("cloudStorage" to DownloadEvent.Success(true, file.absolutePath)), events)
        // A successful download also empties the pending callbacks.
        assertTrue(WebModuleUpdater.getInstance().pendingCallbacks.isEmpty())
    }

    @Test
    fun etagMismatchFailsWith1003AndWritesNothing() {
        WebModuleUpdater.getInstance().pendingCallbacks.add(listener)
        val file = File.createTempFile("module", ".zip")
        callback(file).onResponse(okhttp3.OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1/").build()), response("other"))
        shadowOf(Looper.getMainLooper()).idle()

        // ETag other does not match abc, so nothing is written and the temp file stays at 0 bytes.
        assertEquals(0L, file.length())
        val event = events.single().second as DownloadEvent.Failure
        // The single failure event carries a DownloadException with error code 1003.
        assertEquals("1003", (event.e as DownloadException).errorCode)
    }
}
