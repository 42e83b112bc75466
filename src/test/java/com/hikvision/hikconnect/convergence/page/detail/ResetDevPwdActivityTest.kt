/*
 * Tests the device password reset screen against a JDK HttpServer on loopback, which records each
 * request as its path plus body and answers every one with errorCode "0". startServer must run
 * before open, so that the app's server URL set through AppContextHolder.applyServerUrl already
 * points at the loopback when the activity is built. The success test expects three calls: the
 * password change, a reset receipt and the message consume. The reject test expects a local hint
 * toast and no request at all.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Reset device password: the new password is checked, sent to the SaaS server, and on success
 * the outcome is reported, the message consumed and the screen closed. */
@RunWith(RobolectricTestRunner::class)
class ResetDevPwdActivityTest {

    /**
     * Only startServer creates it; tearDown stops it with no delay so the port is freed before the
     * next test.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
    }

    private fun startServer(requests: MutableList<String>) {
        // Port 0 lets the OS pick a free port, which is read back from server.address when the URL
        // is built.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                // Joining path and body with a space lets tests match an endpoint with startsWith
                // on "path " and then search the body for values.
                requests.add("${exchange.requestURI.path} $body")
                // The same success reply serves every endpoint, so each step of the flow goes on
                // to the next one.
                val reply = """{"errorCode":"0"}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    /**
     * The serial and message id given here are the values the assertions later look for in request
     * bodies and paths.
     */
    private fun open(): ResetDevPwdActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetDevPwdActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SERIAL_NO", "DS-1234567890")
            .putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SAAS_ID", "MSG9")
            .putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SITE_ID", "G1")
            .putExtra("com.hikvision.hikconnect.EXTRA_RESET_PWD_SOURCE_KEY", "")
        return Robolectric.buildActivity(ResetDevPwdActivity::class.java, intent).setup().get()
    }

    @Test
    fun resetDevicePasswordSendsPasswordReportsAndCloses() {
        // A CopyOnWriteArrayList, because the server thread appends while the test thread reads.
        val requests = CopyOnWriteArrayList<String>()
        startServer(requests)
        val page = open()

        page.findViewById<EditText>(R.id.reset_password_et).setText("abcd1234")
        // "abcd1234" mixes letters and digits; the button is already enabled once there is text.
        assertTrue(page.findViewById<Button>(R.id.reset_pwd_btn).isEnabled)
        page.findViewById<Button>(R.id.reset_pwd_btn).performClick()

        val end = System.currentTimeMillis() + 10_000
        // Loops until at least three requests have arrived and the page is finishing, or ten
        // seconds pass. Draining the main looper each round lets each reply's callback send the
        // next request.
        while ((requests.size < 3 || !page.isFinishing) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(page.isFinishing)
        // single fails if the change endpoint was hit zero times or twice, so a double submit also
        // fails the test.
        val reset = requests.single { it.startsWith("/customer/proxy/customer/device/v1/modify/password ") }
        assertTrue(reset, reset.contains("abcd1234") && reset.contains("DS-1234567890"))
        assertTrue(requests.any { it.startsWith("/customer/proxy/customer/device/v1/device/reset/password/receipt ") })
        // MSG9 comes from the intent's message id; this flow's consume path ends in /1, where the
        // reject flow in SaasMsgDetailActivityTest ends in /0.
        assertTrue(requests.any { it.startsWith("/customer/proxy/customer/trust/v1/msg/MSG9/consume/1") })
    }

    @Test
    fun passwordOfOneCharacterClassIsRejectedWithoutRequest() {
        val requests = CopyOnWriteArrayList<String>()
        startServer(requests)
        val page = open()

        // "abcdefgh" has letters only, a single character class, so the screen should refuse it
        // with the password hint toast before sending anything.
        page.findViewById<EditText>(R.id.reset_password_et).setText("abcdefgh")
        page.findViewById<Button>(R.id.reset_pwd_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(page.getString(R.string.hc_add_device_password_input_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertTrue(requests.isEmpty())
    }
}
