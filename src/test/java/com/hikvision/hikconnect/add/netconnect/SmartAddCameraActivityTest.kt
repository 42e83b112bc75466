/*
 * Drives SmartAddCameraActivity through the add flow against a local HTTP server that records each
 * request and answers by path. SerialNumSearchActivity reads the serial, verify code, device type
 * and network-config type from the AddConfigManager singleton, so each test sets those first. Each
 * test then builds every next screen from the Intent the previous one started. Once
 * SmartAddCameraActivity finishes, the test checks the requests sent and either the screen opened
 * next or the names on MainTabActivity's home list. tearDown stops both servers, removes the
 * device and clears the network-config type.
 */
package com.hikvision.hikconnect.add.netconnect

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.hikvision.hikconnect.add.netconnect.result.LineConnectFailActivity
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AddConfigManager
import unnamed.AppContextHolder
import unnamed.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** The add flow's network-configuration screen hands the device the Wi-Fi or waits for it on the wire, then adds it to the home list. */
@RunWith(RobolectricTestRunner::class)
class SmartAddCameraActivityTest {

    /**
     * Most tests use cloud(), the scan test uses loopback, so both are nullable and stopped only
     * when set.
     */
    private var server: HttpServer? = null
    private var loopback: LoopbackServer? = null
    /**
     * Each entry is the method, path and body joined by spaces, written on the server's thread and
     * read on the test thread.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server?.stop(0)
        loopback?.stop()
        DeviceManager.removeDevice("PT7654321")
        AddConfigManager.getInstance().netConfigType = null
    }

    /**
     * Requests whose path ends with /search get searchReply; all others get addReply, which by
     * default holds only a code-200 meta. applyServerUrl then points the app's requests at this
     * server.
     */
    private fun cloud(searchReply: String, addReply: String = """{"meta":{"code":200}}""") {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
                val reply = (if (exchange.requestURI.path.endsWith("/search")) searchReply else addReply).toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    /** The search page hands a wired camera on to its add flow, as after a search. */
    private fun openFromAddFlow(): SmartAddCameraActivity {
        // These values in the shared AddConfigManager are the ones later sent in the add request,
        // as the expected deviceSerial and validateCode show.
        val config = AddConfigManager.getInstance()
        config.deviceSerial = "PT7654321"
        config.verifyCode = "ABCDEF"
        config.deviceType = "PT-IPC-B240"
        config.netConfigType = NetConfigType.LINE_CONNECT
        val search = Robolectric.buildActivity(SerialNumSearchActivity::class.java).setup().get()
        // With LINE_CONNECT and a wired type, the search page goes straight to
        // SmartAddCameraActivity, as the next line asserts.
        search.navigateToAddType(AddDeviceType.WIRED_IPC)
        val intent = started(search)
        assertEquals(SmartAddCameraActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SmartAddCameraActivity::class.java, intent).setup().get()
    }

    /**
     * Polls for up to ten seconds for the next Intent the activity started; on timeout, intent is
     * still null and the !! throws.
     */
    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor {
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /**
     * Sleeps and then idles the main looper each round, so main-thread callbacks of background
     * work run before the condition is checked again. It does not fail on timeout; the assertions
     * after it do.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun wiredCameraIsFoundOnlineAddedThenItsSettingsOpen() {
        // The search reply reports one free channel, and every other request gets the default
        // code-200 reply.
        cloud("""{"meta":{"code":200},"deviceInfo":{"subSerial":"PT7654321","model":"PT-IPC-B240",
            |"availableChannelCount":1,"releaseVersion":"V5.7.0"}}""".trimMargin())
        val page = openFromAddFlow()
        waitFor { page.isFinishing }
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/search deviceSerial=PT7654321"))
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/add deviceSerial=PT7654321&validateCode=ABCDEF"))
        val settings = started(page)
        assertEquals(DeviceSettingActivity::class.java.name, settings.component!!.className)
        assertEquals("PT7654321", settings.getStringExtra("key_device_id"))
    }

    @Test
    fun smartConfigSendsTheEnteredWifiAndTheAddedCameraShowsOnTheHomeList() {
        // Here the add reply also carries the device and a channel named Hallway, which is the
        // name the home list is later expected to show.
        cloud("""{"meta":{"code":200},"deviceInfo":{"subSerial":"PT7654321","model":"PT-IPC-W140",
            |"availableChannelCount":1,"releaseVersion":"V5.7.0"}}""".trimMargin(),
            """{"meta":{"code":200},"deviceInfo":{"deviceSerial":"PT7654321","name":"Hallway","status":1},
            |"cameraInfos":[{"channelNo":1,"cameraName":"Hallway","status":1}]}""".trimMargin())
        val config = AddConfigManager.getInstance()
        config.deviceSerial = "PT7654321"
        config.verifyCode = "ABCDEF"
        config.deviceType = "PT-IPC-W140"
        // SMART_CONFIG with a wireless type sends the search page to the reset hint and then the
        // Wi-Fi form, not straight to SmartAddCameraActivity.
        config.netConfigType = NetConfigType.SMART_CONFIG
        val search = Robolectric.buildActivity(SerialNumSearchActivity::class.java).setup().get()
        search.navigateToAddType(AddDeviceType.WIRELESS_IPC)
        val hint = Robolectric.buildActivity(ResetDeviceHintActivity::class.java, started(search)).setup().get()
        hint.findViewById<View>(R.id.reset_hint_next_btn).performClick()
        val wifi = Robolectric.buildActivity(ApInputWifiInfoActivity::class.java, started(hint)).setup().get()
        wifi.findViewById<EditText>(R.id.wifi_ssid_et).setText("Home")
        wifi.findViewById<EditText>(R.id.wifi_password_et).setText("secret1234")
        wifi.findViewById<View>(R.id.wifi_next_btn).performClick()
        // The SSID and password typed in the form reach SmartAddCameraActivity as Intent extras,
        // which are checked next.
        val smart = started(wifi)
        assertEquals(SmartAddCameraActivity::class.java.name, smart.component!!.className)
        assertEquals("Home", smart.getStringExtra("key_wifi_ssid"))
        assertEquals("secret1234", smart.getStringExtra("key_wifi_password"))

        val page = Robolectric.buildActivity(SmartAddCameraActivity::class.java, smart).setup().get()
        waitFor { page.isFinishing }
        assertTrue(requests.toString(), requests.contains("POST /api/mobile/device/add deviceSerial=PT7654321&validateCode=ABCDEF"))
        // the home list as the main screen draws it from the account's devices
        val home = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // childCount covers only the cards currently laid out, so the device must be among them;
        // cards without a name view are skipped by mapNotNull.
        val list = deviceListShown(home, R.id.cameralist_rv_card2)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.card_device_name_tv)?.text?.toString() }
        assertTrue(names.toString(), names.contains("Hallway"))
    }

    @Test
    fun wiredCameraScannedBeforeItIsOnLineIsAddedAndShowsOnTheHomeList() {
        // Lets the test switch the server's search answer from offline to online between the scan
        // and the add; it is atomic because replies are built on the server's thread.
        val online = AtomicBoolean(false)
        // Answers by a key made of method and path. While offline, search replies with meta code
        // 102003; once online, it replies with the full device. The type query returns the wired
        // type's id, and every other request gets the device and its Garage channel.
        loopback = LoopbackServer { key ->
            when (key) {
                "POST /api/mobile/device/search" -> if (online.get()) """{"meta":{"code":200},"deviceInfo":{"subSerial":"PT7654321",
                    |"model":"PT-IPC-B240","availableChannelCount":1,"releaseVersion":"V5.7.0"}}""".trimMargin()
                    else """{"meta":{"code":102003},"deviceInfo":{"subSerial":"PT7654321","model":"PT-IPC-B240","supportWifi":0}}"""
                "GET /api/device/type" -> """{"meta":{"code":200},"typeId":${AddDeviceType.WIRED_IPC.id}}"""
                else -> """{"meta":{"code":200},"deviceInfo":{"deviceSerial":"PT7654321","name":"Garage","status":1},
                    |"cameraInfos":[{"channelNo":1,"cameraName":"Garage","status":1}]}""".trimMargin()
            }
        }.begin()
        AppContextHolder.getInstance().applyServerUrl(loopback!!.baseUrl)
        // the home list's add button forgets the last add, then opens the scan screen, which reads the label
        ARouter.getInstance().navigation(AddModuleNavigateService::class.java).clearAddCache()
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        // The typed content holds, one per line, the serial, verify code and device type that the
        // rest of this flow uses.
        scanner.findViewById<EditText>(R.id.scan_content_et).setText("HIK\nPT7654321\nABCDEF\nPT-IPC-B240")
        scanner.findViewById<View>(R.id.scan_confirm_btn).performClick()
        // Built from the scanner's Intent, the search page starts SmartAddCameraActivity with no
        // further user action, even before the camera is online.
        val search = Robolectric.buildActivity(SerialNumSearchActivity::class.java, started(scanner)).setup().get()
        val smart = started(search)
        assertEquals(SmartAddCameraActivity::class.java.name, smart.component!!.className)

        // the camera is plugged in and the cloud sees it
        online.set(true)
        // The flag is set before SmartAddCameraActivity is built, so its search gets the online
        // reply and the add goes ahead.
        val page = Robolectric.buildActivity(SmartAddCameraActivity::class.java, smart).setup().get()
        waitFor { page.isFinishing }
        val home = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val list = deviceListShown(home, R.id.cameralist_rv_card2)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.card_device_name_tv)?.text?.toString() }
        assertTrue(names.toString(), names.contains("Garage"))
    }

    @Test
    fun deviceWithNoFreeChannelOpensTheWiredFailPage() {
        // A code-200 reply with no free channel must send the page to LineConnectFailActivity
        // instead of adding.
        cloud("""{"meta":{"code":200},"deviceInfo":{"subSerial":"PT7654321","availableChannelCount":0}}""")
        val page = openFromAddFlow()
        val fail = started(page)
        assertEquals(LineConnectFailActivity::class.java.name, fail.component!!.className)
        assertEquals(1, fail.getIntExtra("hc_bundle_device_add_error_code", 0))
        // No request to the add path may have been recorded, so the failure page comes before any
        // add attempt.
        assertTrue(requests.none { it.contains("/device/add") })
    }
}
