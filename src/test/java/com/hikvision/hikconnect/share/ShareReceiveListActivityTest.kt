/*
 * Starts ShareReceiveListActivity under Robolectric against a JDK HttpServer on loopback and
 * drives the rows of its list. Each test starts its own server, points
 * AppContextHolder.customServerUrl at it and clears the Retrofit client cache before the activity
 * is built, so the list request reaches that port; stopServer undoes all three. Both answers hold
 * one request and one share, which the adapter shows as four rows: a header and the request, then
 * a header and the share. waitFor pumps the main looper while the server answers on its own
 * thread, and seen records each request as method, path and body.
 */
package com.hikvision.hikconnect.share

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.PinnedSectionListView
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R

/** The received-share list, opened as the share prompt opens it; its rows are accepted or declined. */
@RunWith(RobolectricTestRunner::class)
class ShareReceiveListActivityTest {
    private lateinit var server: HttpServer
    /**
     * A copy-on-write list, since the server's handler thread adds entries while the test thread
     * reads them.
     */
    private val seen = CopyOnWriteArrayList<String>()

    @After
    fun stopServer() {
        server.stop(0)
        AppContextHolder.customServerUrl = null
        RetrofitFactory.clientCache.clear()
    }

    /**
     * Waits at most 10 s and returns quietly on timeout, leaving the assertion after it to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A panel request for a device not on this phone: its arrow opens the permission page; a share drawn in its row shows its sender. */
    @Test
    fun panelRequestArrowOpensThePermissionPage() {
        // Port 0 lets the system pick a free port, which is read back from server.address; backlog
        // 0 takes the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val answer = """{"resultCode":0,"requestShareList":[{"shareId":4,"subSerial":"AX1","deviceName":"Panel",
              "shareTo":"ann","permission":262150,"supportChannelNum":1,"shareCameras":[]}],
              "toShareList":[{"shareId":9,"deviceSerial":"CAM9","deviceName":"Gate","owner":"bob"}]}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count of the answer, not the character count of the text.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        AppContextHolder.customServerUrl = "http://127.0.0.1:${server.address.port}"
        RetrofitFactory.clientCache.clear()

        val intent = Intent(RuntimeEnvironment.getApplication(), ShareReceiveListActivity::class.java)
        val activity = Robolectric.buildActivity(ShareReceiveListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<PinnedSectionListView>(R.id.share_list)
        // The list fills only after the answer arrives, so the test waits for all four rows before
        // drawing any.
        waitFor { list.adapter.count == 4 }
        // Position 1 is the request under its header, and its next arrow is expected to open
        // CommonWebActivity.
        val request = list.adapter.getView(1, null, list)
        request.findViewById<View>(R.id.next).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CommonWebActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        // The request row is passed as the view to recycle, so the share row must show its other
        // view even when drawn into a request's view.
        val share = list.adapter.getView(3, request, list)
        assertEquals(View.VISIBLE, share.findViewById<View>(R.id.other).visibility)
    }

    @Test
    fun sharesAreListedAndAnswered() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen += "${exchange.requestMethod} ${exchange.requestURI.path} $body"
            val answer = if (exchange.requestURI.path.endsWith("/list")) {
                """{"resultCode":0,"requestShareList":[{"shareId":3,"subSerial":"NVR1","deviceName":"Hall",
                  "shareTo":"ann","permission":6,"supportChannelNum":4,"shareCameras":[]}],
                  "toShareList":[{"shareId":9,"deviceSerial":"CAM9","deviceName":"Gate","owner":"bob"}]}"""
            } else {
                """{"resultCode":0}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        AppContextHolder.customServerUrl = "http://127.0.0.1:${server.address.port}"
        RetrofitFactory.clientCache.clear()

        val intent = Intent(RuntimeEnvironment.getApplication(), ShareReceiveListActivity::class.java)
            .putExtra("deviceSharePushInnerFlag", true)
        val activity = Robolectric.buildActivity(ShareReceiveListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<PinnedSectionListView>(R.id.share_list)
        waitFor { list.adapter.count == 4 }
        // A header and the request, a header and the share.
        assertEquals(4, list.adapter.count)
        val request = list.adapter.getView(1, null, list)
        assertEquals("Hall", request.findViewById<TextView>(R.id.serial_no).text.toString())
        val share = list.adapter.getView(3, null, list)
        // A share row hides the request details.
        assertEquals(View.GONE, share.findViewById<View>(R.id.request_info).visibility)

        // A multi-channel request without chosen cameras can't be accepted yet.
        request.findViewById<View>(R.id.accept).performClick()
        // The request is for four channels with an empty shareCameras list, so after the looper
        // runs no accept request has been sent.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(seen.toString(), seen.none { it.contains("/request/accept") })

        // Accepting a share loads the list again, so one more list request means the accept has
        // finished.
        val loads = seen.count { it.contains("/list") }
        share.findViewById<View>(R.id.accept).performClick()
        waitFor { seen.count { it.contains("/list") } > loads }
        // The share is accepted by its deviceSerial, sent form-encoded as deviceSerial=CAM9.
        assertTrue(seen.toString(), seen.any { it == "POST /api/mobile/share/accept deviceSerial=CAM9" })

        request.findViewById<View>(R.id.reject).performClick()
        waitFor { seen.any { it.contains("/request/reject") } }
        // A request is rejected by its shareId, 3.
        assertTrue(seen.toString(), seen.any { it == "POST /api/mobile/share/request/reject shareId=3" })
    }
}
