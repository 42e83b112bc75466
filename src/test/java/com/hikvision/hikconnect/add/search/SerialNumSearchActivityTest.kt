/*
 * Tests of the add-by-serial search page against a loopback HttpServer that answers as the cloud
 * API. cloud() must run before the page opens: it binds a free port, logs every request as "METHOD
 * path body", answers /search paths with searchReply and all others with addReply, and points the
 * app at the server. The page is reached through the scan screen, directly or from the home tab.
 * started() and waitFor() poll the main looper because routed navigation and network replies
 * arrive from other threads. tearDown stops the server and removes the device from DeviceManager
 * so an added device does not carry over.
 */
package com.hikvision.hikconnect.add.search

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A scanned device label opens the add-by-serial search, which finds the device and adds it to the home list. */
@RunWith(RobolectricTestRunner::class)
class SerialNumSearchActivityTest {

    /**
     * Null until cloud() runs. The too-short-serial test never starts a server, so tearDown uses a
     * safe call.
     */
    private var server: HttpServer? = null
    /**
     * The server's handler threads append while the test thread reads, so a copy-on-write list is
     * used to avoid concurrent modification.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server?.stop(0)
        DeviceManager.removeDevice("PT1234567")
    }

    private fun cloud(searchReply: String, addReply: String = """{"meta":{"code":200}}""") {
        // Port 0 lets the system pick a free port. A backlog of 0 takes the default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                // The logged entry is the raw form body. An add call logs "POST
                // /api/mobile/device/add deviceSerial=PT1234567&validateCode=ABCDEF", and the
                // contains checks compare that exact string, so field order or encoding matters.
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
                // Matching is by suffix only. "/api/mobile/device/search" gets searchReply, and
                // every other path, add included, gets addReply, which defaults to a bare meta
                // code 200.
                val reply = (if (exchange.requestURI.path.endsWith("/search")) searchReply else addReply).toByteArray()
                // The declared length equals the reply's byte count. Closing the body in use ends
                // the exchange.
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        // The app's server URL uses the port the server was actually bound to.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    private fun openFromScan(): SerialNumSearchActivity {
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        // The QR code service is looked up by interface through ARouter, as the scan screen would,
        // and handed serial, verify code, model and raw text.
        ARouter.getInstance().navigation(QrCodeAddBizService::class.java)
            .handleQrCodeResult(scanner, QrCodeResult("PT1234567", "ABCDEF", "PT-IPC-B140", "raw"))
        // started() throws if nothing opens within 10 s, so a missing navigation fails here.
        val intent = started(scanner)
        assertEquals(SerialNumSearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SerialNumSearchActivity::class.java, intent).setup().get()
    }

    /** The screen [context] opened (routed navigations pass the interceptors on a worker first). */
    private fun started(context: android.content.Context): android.content.Intent {
        var intent: android.content.Intent? = null
        waitFor {
            // An Application has its own shadow with its own started-intent queue. The home-list
            // test waits on it because ARouter starts the scan screen from the application.
            intent = if (context is android.app.Activity) shadowOf(context).nextStartedActivity
            else shadowOf(context as android.app.Application).nextStartedActivity
            intent != null
        }
        // Throws NullPointerException when the 10 s poll ends with no intent.
        return intent!!
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Returns quietly on timeout, so every caller has to assert the condition itself
        // afterwards.
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun scannedDeviceIsFoundAndAddedThenItsSettingsOpen() {
        // trimMargin strips the "|" that starts the continuation line, leaving one JSON object
        // with a success code and a named device.
        cloud("""{"meta":{"code":200},"deviceInfo":{"subSerial":"PT1234567","fullSerial":"PT-IPC-B140PT1234567","model":"PT-IPC-B140",
            |"deviceName":"Front door","availableChannelCount":1,"releaseVersion":"V5.7.0"}}""".trimMargin())
        val page = openFromScan()
        val result = page.findViewById<View>(R.id.cameraListLy)
        // The search reply arrives asynchronously. The result layout turning visible marks that it
        // has been handled.
        waitFor { result.visibility == View.VISIBLE }
        assertEquals("Front door", page.findViewById<TextView>(R.id.deviceName).text.toString())
        // The search request sends only the serial as its form body.
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/search deviceSerial=PT1234567"))
        val add = page.findViewById<Button>(R.id.addBtn)
        assertEquals(View.VISIBLE, add.visibility)

        add.performClick()
        waitFor { page.isFinishing }
        // The add request carries the verify code read from the scanned label.
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/add deviceSerial=PT1234567&validateCode=ABCDEF"))
        // After adding, the page opens device settings with the serial under "key_device_id".
        val settings = started(page)
        assertEquals(DeviceSettingActivity::class.java.name, settings.component!!.className)
        assertEquals("PT1234567", settings.getStringExtra("key_device_id"))
    }

    @Test
    fun labelScannedFromTheHomeListIsAddedAndTheDeviceShowsOnTheList() {
        // The second reply answers the add call. Its device name and single camera "Porch" are
        // what the home list and DeviceManager are checked for later.
        cloud("""{"meta":{"code":200},"deviceInfo":{"subSerial":"PT1234567","fullSerial":"PT-IPC-B140PT1234567","model":"PT-IPC-B140",
            |"deviceName":"Front door","availableChannelCount":1,"releaseVersion":"V5.7.0"}}""".trimMargin(),
            """{"meta":{"code":200},"deviceInfo":{"deviceSerial":"PT1234567","name":"Front door","status":1},
            |"cameraInfos":[{"channelNo":1,"cameraName":"Porch","status":1}]}""".trimMargin())
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        // The add button sits in the home tab fragment tagged "tab_0". requireView throws if that
        // fragment has no view yet.
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        main.supportFragmentManager.findFragmentByTag("tab_0")!!.requireView().findViewById<View>(R.id.add_device_iv).performClick()
        // Waits on the application rather than on main, because the scan screen is started from
        // the application.
        val scanIntent = started(RuntimeEnvironment.getApplication())
        assertEquals(ScanCodeActivity::class.java.name, scanIntent.component!!.className)
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java, scanIntent).setup().get()
        // This label uses CRLF line breaks. The add request asserted below has no carriage return
        // in the code, so the scan screen must split CRLF as well as LF.
        scanner.findViewById<EditText>(R.id.scan_content_et).setText("LABEL\r\nPT1234567\r\nABCDEF\r\nPT-IPC-B140")
        scanner.findViewById<View>(R.id.scan_confirm_btn).performClick()
        val page = Robolectric.buildActivity(SerialNumSearchActivity::class.java, started(scanner)).setup().get()
        val add = page.findViewById<Button>(R.id.addBtn)
        waitFor { add.visibility == View.VISIBLE }
        add.performClick()
        waitFor { page.isFinishing }
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/add deviceSerial=PT1234567&validateCode=ABCDEF"))

        // the home list as the main screen draws it from the account's devices
        val home = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The main screen is built again after the add, so its list reflects the devices stored by
        // the add reply.
        val list = deviceListShown(home, R.id.cameralist_rv_card2)
        // mapNotNull skips rows that have no card name TextView.
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.card_device_name_tv)?.text?.toString() }
        assertTrue(names.toString(), names.contains("Front door"))
        // single() fails unless exactly one camera is stored for the serial.
        assertEquals("Porch", DeviceManager.getCameraInfoIgnoreSignal("PT1234567").single().cameraName)
    }

    @Test
    fun deviceHeldByAnotherAccountShowsItsMaskedContact() {
        // Meta code 105001 with a masked contact: the page is expected to show that contact in its
        // status text and hide the add button.
        cloud("""{"meta":{"code":105001},"deviceInfo":{"subSerial":"PT1234567","model":"PT-IPC-B140",
            |"confuseContact":"a***@b.com","availableChannelCount":0}}""".trimMargin())
        val page = openFromScan()
        val status = page.findViewById<TextView>(R.id.tvStatus)
        waitFor { status.visibility == View.VISIBLE }
        assertEquals(page.getString(R.string.scan_device_add_by_this, "a***@b.com"), status.text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.addBtn).visibility)
    }

    @Test
    fun typedSerialThatIsTooShortIsRefusedBeforeAnyRequest() {
        // Built with no intent and no server, so the serial comes only from typing.
        val page = Robolectric.buildActivity(SerialNumSearchActivity::class.java).setup().get()
        page.findViewById<TextView>(R.id.seriesNumberEt).text = "PT12"
        page.findViewById<View>(R.id.searchBtn).performClick()
        // The 4-character "PT12" is refused with a toast before any search.
        assertEquals(page.getString(R.string.serial_number_put_the_right_no), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The input area staying visible shows that the page did not switch to its result view.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.inputLinearlayout).visibility)
    }
}
