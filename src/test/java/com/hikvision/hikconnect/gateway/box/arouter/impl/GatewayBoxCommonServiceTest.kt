package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.playui.arouter.api.IPlayUICommonApi
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.loader.DeviceListListener
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IPlayerCommonApi
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.IsapiHolder

/** J105: the gateway box service (/gateway/box/service) as the door-open row of the device settings uses it. */
@RunWith(RobolectricTestRunner::class)
class GatewayBoxCommonServiceTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()

    @After
    fun stopServer() {
        server.stop(0)
        AppContextHolder.customServerUrl = null
        IsapiHolder.baseUrl = ""
        RetrofitFactory.clientCache.clear()
        ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java).clearDevice()
        DeviceManager.removeDevice("BOX1")
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Serves the box's ISAPI and the cloud's sub-device list, then loads the list as the device list does. */
    private fun loadSubDevices() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen += "${exchange.requestMethod} ${exchange.requestURI} $body"
            val answer = when {
                exchange.requestURI.path.startsWith("/ISAPI/") && exchange.requestMethod == "GET" ->
                    """{"DoorParam":{"openDuration":5}}"""
                exchange.requestURI.path.startsWith("/ISAPI/") -> """{"statusCode":1,"statusString":"OK"}"""
                else -> """{"meta":{"code":200},"deviceInfos":[{"deviceSerial":"SUB1","boxSerial":"BOX1",
                    "deviceIndex":"7","deviceName":"Door 1","status":1,"deviceCategory":"DS-K"}],
                    "cameraInfos":[{"deviceSerial":"SUB1","channelNo":1,"boxSerial":"BOX1","connectionChannel":3}]}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        AppContextHolder.customServerUrl = url
        IsapiHolder.baseUrl = url
        RetrofitFactory.clientCache.clear()
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "BOX1" })
        val loaded = CopyOnWriteArrayList<String>()
        val listener = object : DeviceListListener {
            override fun onLoadDevice(deviceInfoExts: List<DeviceInfoExt>, finish: Boolean) {
                deviceInfoExts.forEach { loaded += it.deviceSerial }
            }
        }
        val loadApi = ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)
        loadApi.addListener(listener)
        loadApi.refreshDeviceList()
        waitFor { loaded.isNotEmpty() }
        loadApi.removeListener(listener)
    }

    @Test
    fun doorOpenTimeIsReadAndSetThroughTheBox() {
        loadSubDevices()
        val api = ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
        assertEquals(DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR, api.getDeviceModel("SUB1"))
        assertEquals("BOX1", api.getAgencyDeviceInfo("SUB1")?.deviceSerial)
        assertEquals("""{"BOX1":[{"name":"Door 1","serial":"SUB1"}]}""", api.getLoginAccount())

        var seconds: Int? = null
        api.queryDeviceIntValue("SUB1") { seconds = it }
        waitFor { seconds != null }
        assertEquals(5, seconds)
        assertTrue(seen.last(), seen.last().startsWith("GET /ISAPI/AccessControl/Door/param/1?format=json&devIndex=7"))

        var set: Boolean? = null
        api.setCameraEnabled("SUB1", 8) { set = it }
        waitFor { set != null }
        assertEquals(true, set)
        assertTrue(seen.last(), seen.last().startsWith("PUT /ISAPI/AccessControl/Door/param/1?format=json&devIndex=7"))
        assertTrue(seen.last(), seen.last().contains("\"openDuration\":8"))

        // A sub-device the phone does not keep has no box and no door time.
        assertNull(api.getAgencyDeviceInfo("NOPE"))
    }

    /** The player's set-up starts the gateway box's player component: a sub-device's camera plays as its box's channel. */
    @Test
    fun subDeviceCameraPlaysAsTheBoxChannel() {
        loadSubDevices()
        val player = ARouter.getInstance().navigation(IPlayerCommonApi::class.java)
        val pair = ARouter.getInstance().navigation(IPlayUICommonApi::class.java).getDevicePair("SUB1", 1)!!
        val device = player.convertDevice(pair.first as DeviceInfoEx)!!
        val camera = player.convertCamera(pair.second as CameraInfoEx)!!
        assertEquals("BOX1", device.deviceSerial)
        assertEquals("BOX1" to 3, camera.deviceSerial to camera.channelNo)
        // A channel the phone does not keep has no pair.
        assertNull(ARouter.getInstance().navigation(IPlayUICommonApi::class.java).getDevicePair("SUB1", 2))
    }
}
