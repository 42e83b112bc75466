package com.hikvision.hikconnect.add.search

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** J090: a scanned device label opens the add-by-serial search, which finds the device and adds it. */
@RunWith(RobolectricTestRunner::class)
class SerialNumSearchActivityTest {

    private var server: HttpServer? = null
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server?.stop(0)
    }

    private fun cloud(searchReply: String) {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
                val reply = (if (exchange.requestURI.path.endsWith("/search")) searchReply else """{"meta":{"code":200}}""").toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    private fun openFromScan(): SerialNumSearchActivity {
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        ARouter.getInstance().navigation(QrCodeAddBizService::class.java)
            .handleQrCodeResult(scanner, QrCodeResult("PT1234567", "ABCDEF", "PT-IPC-B140", "raw"))
        val intent = started(scanner)
        assertEquals(SerialNumSearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SerialNumSearchActivity::class.java, intent).setup().get()
    }

    /** The screen [activity] opened (routed navigations pass the interceptors on a worker first). */
    private fun started(activity: android.app.Activity): android.content.Intent {
        var intent: android.content.Intent? = null
        waitFor {
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun scannedDeviceIsFoundAndAddedThenItsSettingsOpen() {
        cloud("""{"meta":{"code":200},"deviceInfo":{"subSerial":"PT1234567","fullSerial":"PT-IPC-B140PT1234567","model":"PT-IPC-B140",
            |"deviceName":"Front door","availableChannelCount":1,"releaseVersion":"V5.7.0"}}""".trimMargin())
        val page = openFromScan()
        val result = page.findViewById<View>(R.id.cameraListLy)
        waitFor { result.visibility == View.VISIBLE }
        assertEquals("Front door", page.findViewById<TextView>(R.id.deviceName).text.toString())
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/search deviceSerial=PT1234567"))
        val add = page.findViewById<Button>(R.id.addBtn)
        assertEquals(View.VISIBLE, add.visibility)

        add.performClick()
        waitFor { page.isFinishing }
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/add deviceSerial=PT1234567&validateCode=ABCDEF"))
        val settings = started(page)
        assertEquals(DeviceSettingActivity::class.java.name, settings.component!!.className)
        assertEquals("PT1234567", settings.getStringExtra("key_device_id"))
    }

    @Test
    fun deviceHeldByAnotherAccountShowsItsMaskedContact() {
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
        val page = Robolectric.buildActivity(SerialNumSearchActivity::class.java).setup().get()
        page.findViewById<TextView>(R.id.seriesNumberEt).text = "PT12"
        page.findViewById<View>(R.id.searchBtn).performClick()
        assertEquals(page.getString(R.string.serial_number_put_the_right_no), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.inputLinearlayout).visibility)
    }
}
