/*
 * Exercises the QR dispatch path from the home list's add button through ScanCodeActivity to the
 * page each code opens. It also checks parsing and flag matching on dispatchers and QrParser
 * alone. scanFromHomeList opens MainTabActivity, taps add, builds the scan screen from the intent
 * the application started, and confirms the typed content. started() and waitFor() poll the main
 * looper because routed starts arrive late. The batch test runs a JDK HttpServer on a free
 * loopback port and records each request's path and body, and tearDown stops it and removes the
 * two serials the batch add saves.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.add.batch.BatchAddActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeErrorActivity
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.QrParser
import unnamed.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** QR code dispatchers: scanned content handed to the dispatchers from the scan screen. */
@RunWith(RobolectricTestRunner::class)
class QrDispatchTest {

    private var server: HttpServer? = null
    /**
     * A copy-on-write list, because the HTTP server adds to it from its own threads while the test
     * thread reads it.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server?.stop(0)
        DeviceManager.removeDevice("PT1000001")
        DeviceManager.removeDevice("PT1000002")
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 seconds even if the condition is still false. Callers assert
        // afterwards, so a timeout shows up as a failed assert; in started() it shows up as the !!
        // failing.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The screen [context] opened (routed navigations pass the interceptors on a worker first). */
    private fun started(context: Context): Intent {
        var intent: Intent? = null
        waitFor {
            // Starts from an activity and starts from the application are recorded separately, so
            // the shadow is taken from whichever kind the context is.
            intent = if (context is android.app.Activity) shadowOf(context).nextStartedActivity
            else shadowOf(context as android.app.Application).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /** The scan screen as the home list's add button opens it, with [content] typed in and confirmed. */
    private fun scanFromHomeList(content: String): ScanCodeActivity {
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The test expects this button to start the scan screen from the application, which is why
        // started() reads the application's starts.
        main.supportFragmentManager.findFragmentByTag("tab_0")!!.requireView().findViewById<View>(R.id.add_device_iv).performClick()
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java, started(RuntimeEnvironment.getApplication())).setup().get()
        scanner.findViewById<EditText>(R.id.scan_content_et).setText(content)
        scanner.findViewById<View>(R.id.scan_confirm_btn).performClick()
        return scanner
    }

    @Test
    fun batchCodeOpensTheBatchAddWhichAddsEachDevice() {
        // Port 0 picks a free port, which is read back for applyServerUrl below. Every path gets
        // meta code 200.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                requests.add("${exchange.requestURI.path} ${exchange.requestBody.readBytes().toString(Charsets.UTF_8)}")
                val reply = """{"meta":{"code":200}}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
        // trimMargin strips the indent and the | from the second line. That leaves a newline
        // between the two device objects, which JSON allows.
        scanFromHomeList("""{"type":"batchAdd","data":{"devices":[{"deviceSerial":"PT1000001","verifyCode":"AAAAAA"},
            |{"deviceSerial":"PT1000002","verifyCode":"BBBBBB"}]}}""".trimMargin())
        val batch = started(RuntimeEnvironment.getApplication())
        assertEquals(BatchAddActivity::class.java.name, batch.component!!.className)

        val page = Robolectric.buildActivity(BatchAddActivity::class.java, batch).setup().get()
        // The page must list the serials one per line, in the order they appear in the code.
        assertEquals("PT1000001\nPT1000002", page.findViewById<TextView>(R.id.batch_devices_tv).text.toString())
        page.findViewById<View>(R.id.batch_add_btn).performClick()
        // The page is expected to finish once both adds are done, so the requests and the toast
        // are checked only after that.
        waitFor { page.isFinishing }

        // Each device must be added by its own form-encoded request, pairing its serial with its
        // verifyCode.
        assertTrue(requests.toString(), requests.contains("/api/mobile/device/add deviceSerial=PT1000001&validateCode=AAAAAA"))
        assertTrue(requests.toString(), requests.contains("/api/mobile/device/add deviceSerial=PT1000002&validateCode=BBBBBB"))
        assertNotNull(DeviceManager.getDevice("PT1000002").local())
        // p09_batch_added formatted with 2 and 2 means both of the two devices were added.
        assertEquals(page.getString(R.string.p09_batch_added, 2, 2), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun codeOfAKindNoDispatcherTakesOpensTheErrorPage() {
        val scanner = scanFromHomeList("""{"type":"coupon","data":"X1"}""")
        assertEquals(ScanCodeErrorActivity::class.java.name, shadowOf(scanner).nextStartedActivity.component!!.className)
        // Opening the error page must also stop scanning.
        assertFalse(scanner.isScanning)
    }

    @Test
    fun installerCodeIsParsedAndUnmatchedFlagsAreRefused() {
        val dispatcher = CtoBInstallerAuthDispatcher()
        dispatcher.parseData("{\"installerId\":\"inst-42\",\"from\":\"card\"}")
        assertEquals("inst-42", dispatcher.data?.installerId)
        assertEquals("card", dispatcher.data?.from)
        // The default mask 12 takes flags 4 and 8, not 1 or 2.
        assertTrue(dispatcher.matchesFlags(4))
        // 3 combines the refused flags 1 and 2, so it must not match.
        assertFalse(dispatcher.matchesFlags(3))
    }

    @Test
    fun dispatcherWithoutParsedDataDoesNothing() {
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        // parseData was never called on either dispatcher. Both must therefore start nothing and
        // leave the screen scanning.
        CtoBInstallerAuthDispatcher().dispatch(scanner, QRCodeOption("scan"))
        DeviceBatchAddDispatcher().dispatch(scanner, QRCodeOption("scan"))
        assertNull(shadowOf(scanner).nextStartedActivity)
        assertTrue(scanner.isScanning)
    }

    @Test
    fun deviceLabelIsReadAndOtherTextIsUnknown() {
        // Fields are separated by CRLF: a first line, then the serial, the verify code and the
        // model.
        val result = QrParser.parseDevice("LABEL\r\nQ12345678\r\nABCDEF\r\nCS-C1\r\n")
        assertEquals("Q12345678", result?.deviceSerial)
        assertEquals("ABCDEF", result?.verifyCode)
        assertEquals("CS-C1", result?.deviceModel)
        assertNull(QrParser.parseDevice("https://example.invalid/page"))
        // The same shape with LF line ends and a space inside the serial must also be refused.
        assertNull(QrParser.parseDevice("LABEL\nQ1 2\nABCDEF"))
    }
}
