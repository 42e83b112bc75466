/*
 * Exercises QrHandoverTimerTask.requestHandover against a local HttpServer that answers every
 * request with one fixed JSON message list, with AppContextHolder pointed at it. When the list
 * holds the handover's id, the test expects that message opened from the scan activity, the scan
 * activity finishing and QrCodeScanHelper.isScanning set. A list without the id keeps polling with
 * nothing changed. A failed request, when lastClickTime is over 31 seconds old, ends the poll with
 * a failure toast. QrCodeScanHelper's flags are static, so each test sets isScanning and
 * lastClickTime itself, and tearDown resets isScanning and stops the server.
 */
package unnamed

import android.os.Looper
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.MessageId
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.MessageIdResp
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Timer

/** The face-to-face handover poll (entered from a scanned handover code): the message the handover made is looked up in the SaaS list and opened. */
@RunWith(RobolectricTestRunner::class)
class QrHandoverTimerTaskTest {

    private var server: HttpServer? = null
    /**
     * Counts fully answered requests, so a test can wait for the first poll to be served before
     * checking that nothing followed from it.
     */
    private val served = java.util.concurrent.atomic.AtomicInteger()

    @After
    fun tearDown() {
        server?.stop(0)
        QrCodeScanHelper.isScanning = false
    }

    private fun serve(reply: String) {
        // Port 0 lets the system pick a free loopback port; the chosen port is read back from
        // address to build the server URL.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val bytes = reply.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                // The length goes out in the headers before the body; served is incremented only
                // after the body is written and closed, so a count of one means a whole reply went
                // out.
                exchange.responseBody.use { it.write(bytes) }
                served.incrementAndGet()
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    /**
     * Alternates sleeping with idling the main looper, so work posted to the main thread from the
     * java.util.Timer thread gets run. It gives up after five seconds and leaves it to the
     * assertions to report failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun handoverMessageFoundInTheListIsOpened() {
        serve("""{"errorCode":"0","data":{"total":2,"rows":[{"id":"M1","pushStatus":2},{"id":"M9","pushStatus":2}]}}""")
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        QrCodeScanHelper.isScanning = false
        // Setting the last click to now keeps the poll inside its time window.
        QrCodeScanHelper.lastClickTime = System.currentTimeMillis()

        QrHandoverTimerTask.requestHandover(MessageIdResp().apply { data = MessageId("M9") }, Timer(), scan)
        idleUntil { scan.isFinishing }

        assertTrue(scan.isFinishing)
        assertTrue(QrCodeScanHelper.isScanning)
        val opened = shadowOf(scan).nextStartedActivity
        assertEquals("M9", opened.getParcelableExtra<SaasMessageInfo>("com.hikvision.hikconnect.EXTRA_MSG_INFO")!!.id)
    }

    @Test
    fun noMessageYetWithinTheWindowKeepsPolling() {
        serve("""{"errorCode":"0","data":{"total":1,"rows":[{"id":"M1","pushStatus":2}]}}""")
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        QrCodeScanHelper.isScanning = false
        QrCodeScanHelper.lastClickTime = System.currentTimeMillis()

        QrHandoverTimerTask.requestHandover(MessageIdResp().apply { data = MessageId("M9") }, Timer(), scan)
        idleUntil { served.get() == 1 }
        // After the single served reply, it waits a further 300 ms and idles again, so any
        // reaction to that reply has run before asserting that nothing changed.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(QrCodeScanHelper.isScanning)
        assertFalse(scan.isFinishing)
    }

    @Test
    fun failedListRequestAfterTheWindowEndsThePoll() {
        // Nothing is expected to answer on port 1 of loopback, so the list request fails.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:1") // no network: nothing answers
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        QrCodeScanHelper.isScanning = false
        // Placing the last click 31 seconds back puts the failure outside the window, so it ends
        // the poll instead of retrying.
        QrCodeScanHelper.lastClickTime = System.currentTimeMillis() - 31_000

        QrHandoverTimerTask.requestHandover(MessageIdResp().apply { data = MessageId("M9") }, Timer(), scan)
        idleUntil { QrCodeScanHelper.isScanning }

        assertTrue(QrCodeScanHelper.isScanning)
        assertEquals(scan.getString(R.string.hc_qrcode_handover_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
