/*
 * Runs QrcodeHandoverDispather against a JDK HttpServer on a loopback port and checks what it
 * sends and how it reports a refusal. scanHandover starts the server, points AppContextHolder at
 * it and saves a user with an email. It then parses a handover id and dispatches on a fresh scan
 * screen, and every request is recorded as its path plus its body. tearDown restores the global
 * scan flag, stops the server and clears the saved user, since each is shared between tests.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.os.Looper
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.QrCodeScanHelper
import unnamed.R
import unnamed.UserManager
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A scanned face-to-face handover code is sent with this account; the handover's message is then looked for. */
@RunWith(RobolectricTestRunner::class)
class QrcodeHandoverDispatherTest {

    private var server: HttpServer? = null
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        QrCodeScanHelper.isScanning = true
        server?.stop(0)
        UserManager.saveUserInfo(null)
    }

    private fun scanHandover(handoverReply: String): ScanCodeActivity {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestURI.path} $body")
                // Only paths ending in /handover get the test's reply. Every other call, including
                // the message search, gets errorCode 0.
                val reply = (if (exchange.requestURI.path.endsWith("/handover")) handoverReply else """{"errorCode":"0"}""").toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
        // The email saved here is expected to appear as the account in the handover body.
        UserManager.saveUserInfo(UserInfo().apply { email = "owner@example.com" })
        val page = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        val dispatcher = QrcodeHandoverDispather()
        dispatcher.parseData("""{"id":"H100"}""")
        dispatcher.dispatch(page, QRCodeOption())
        return page
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun handoverIsSentWithTheEmailAccountThenItsMessageIsLookedFor() {
        scanHandover("""{"errorCode":"0","data":{"msgId":"M7"}}""")
        // Waiting for a /msg/ request also covers the handover, which the test expects to be sent
        // first.
        waitFor { requests.any { it.contains("/msg/") } }
        // Among the recorded requests, the handover is the one whose path contains
        // /qrcode/handover and whose body ends in }, meaning it carries JSON.
        val handover = requests.first { it.endsWith("}") && it.contains("/qrcode/handover") }
        assertTrue(handover, handover.contains("\"handoverId\":\"H100\""))
        assertTrue(handover, handover.contains("\"account\":\"owner@example.com\""))
        // type is expected as the number 0, not a string.
        assertTrue(handover, handover.contains("\"type\":0"))
        assertTrue(requests.toString(), requests.any { it.startsWith("/customer/proxy/customer/trust/v1/msg/0/search") })
    }

    @Test
    fun refusedHandoverSaysItFailed() {
        val page = scanHandover("""{"errorCode":"HO001"}""")
        // A non-zero errorCode must end in the failure toast, which appears only once the reply
        // has been handled on the main looper.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(page.getString(R.string.hc_qrcode_handover_fail), ShadowToast.getTextOfLatestToast())
    }
}
