/*
 * Checks that DeviceRemoteConfigWebActivity loads a device page in its DeviceConfigView and that
 * requests made through the view's HTTP client are relayed through the cloud's ISAPI endpoint.
 * Instead of LoopbackServer it runs a JDK HttpServer on a loopback port, records each URL-decoded
 * request body, and answers with a JSON envelope carrying a device-info XML. The test sets
 * customServerUrl to that server, saves device RADAR01 and polls until the web view reports a URL
 * it loaded from a local server. It then sends a GET for deviceInfo through browser() and checks
 * both the answer and the single relayed body. A second test checks buildEmptyResponse.
 */
package com.hikvision.hikconnect.devicesetting.remoteconfig

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import hik.common.os.deviceconfigwebview.DeviceConfigView
import hik.common.os.deviceconfigwebview.browser
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Request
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

@RunWith(RobolectricTestRunner::class)
class DeviceRemoteConfigWebActivityTest {
    /**
     * Port 0 lets the OS pick a free port, read back later from cloud.address; a backlog of 0
     * leaves the system default.
     */
    private val cloud = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private val relayed = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        cloud.stop(0)
        AppContextHolder.customServerUrl = null
        RetrofitFactory.clientCache.clear()
        DeviceManager.removeDevice("RADAR01")
    }

    /** The device's page opens in the device-config view, its ISAPI requests go through the cloud relay to the device */
    @Test
    fun remoteConfigPageLoadsThroughTheCloudRelay() {
        // a loopback cloud whose relay answers as the device would
        cloud.createContext("/v3/userdevices/v1/isapi") { exchange ->
            relayed += URLDecoder.decode(exchange.requestBody.readBytes().toString(Charsets.UTF_8), "UTF-8")
            val answer = """{"meta":{"code":200},"data":"<DeviceInfo><deviceName>Front door</deviceName></DeviceInfo>"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        cloud.start()
        AppContextHolder.customServerUrl = "http://127.0.0.1:${cloud.address.port}"
        // Cleared after the URL change so no client built for an earlier URL is reused.
        RetrofitFactory.clientCache.clear()
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "RADAR01"; deviceInfo.name = "Radar"; deviceInfo.version = "V1.0.0" })

        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceRemoteConfigWebActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", "RADAR01")
        val controller = Robolectric.buildActivity(DeviceRemoteConfigWebActivity::class.java, intent).setup()
        val view = controller.get().findViewById<DeviceConfigView>(R.id.remote_config_webview)
        var url: String? = null
        // Up to 500 rounds of about 20 ms, roughly 10 s in all; once a URL is found the remaining
        // rounds do nothing. The web view is the DeviceConfigView's first child.
        repeat(500) {
            if (url == null) {
                shadowOf(Looper.getMainLooper()).idle()
                url = (view.getChildAt(0) as? WebView)?.let { shadowOf(it).lastLoadedUrl }
                if (url == null) Thread.sleep(20)
            }
        }
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/FallRadar/#/web/config\\?deviceName=Radar").matches(url!!))
        // Everything before /FallRadar is the local server's scheme, host and port, reused as the
        // base for the direct request.
        val server = url!!.substringBefore("/FallRadar")
        // the page's requests carry the local server's digest login, which the web view's client hands out
        val answer = view.browser().newCall(Request.Builder().url("$server/ISAPI/System/deviceInfo").build()).execute()
        assertTrue(answer.body()!!.string().contains("Front door"))
        // Exactly one relayed body must name both the serial and the ISAPI request line, so the
        // call was forwarded once.
        assertEquals(1, relayed.count { it.contains("deviceSerial=RADAR01") && it.contains("GET /ISAPI/System/deviceInfo") })
        // The controller is destroyed so the activity runs its full lifecycle before tearDown
        // stops the cloud server.
        controller.destroy()
    }

    /** an empty answer the config library asks for carries the code and message it gives */
    @Test
    fun emptyResponseCarriesTheGivenCode() {
        val activity = Robolectric.buildActivity(DeviceRemoteConfigWebActivity::class.java).setup().get()
        // No intent is given, since the screen is only used for buildEmptyResponse; the null
        // arguments are passed as they are.
        val response = activity.buildEmptyResponse(null, 404, "Not Found", null)
        assertEquals(404, response.code())
        assertEquals("Not Found", response.message())
    }
}
