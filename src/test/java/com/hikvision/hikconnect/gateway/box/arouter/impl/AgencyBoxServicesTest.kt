package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyEntranceApi
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.loader.DeviceListListener
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.IsapiHolder

/** J105: the gateway box services, found by their routes as the channel list and door screens find them. */
@RunWith(RobolectricTestRunner::class)
class AgencyBoxServicesTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen += "${exchange.requestMethod} ${exchange.requestURI} $body"
            val answer = if (exchange.requestURI.path.startsWith("/ISAPI/")) {
                """{"statusCode":1,"statusString":"OK"}"""
            } else {
                """{"meta":{"code":200},"deviceInfos":[
                  {"deviceSerial":"SUB1","boxSerial":"BOX1","deviceIndex":"7","deviceName":"Door 1","status":1},
                  {"deviceSerial":"SUB2","boxSerial":"BOX9","deviceIndex":"2","deviceName":"Door 2","status":1}]}"""
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        AppContextHolder.customServerUrl = url
        IsapiHolder.baseUrl = url
        RetrofitFactory.clientCache.clear()
    }

    @After
    fun stopServer() {
        server.stop(0)
        AppContextHolder.customServerUrl = null
        IsapiHolder.baseUrl = ""
        RetrofitFactory.clientCache.clear()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun boxDeviceListLoadsAndOpensASubDevicesDoor() {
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

        assertEquals(listOf("SUB1", "SUB2"), loaded.toList())
        // Only the sub-device whose box is among the loaded devices is listed.
        assertEquals(listOf("SUB1"), loadApi.getBoxDevices().map { it.deviceSerial })

        var opened: Boolean? = null
        ARouter.getInstance().navigation(IAgencyEntranceApi::class.java)
            .remoteControlDoor("SUB1", "open", "1234") { opened = it }
        waitFor { opened != null }
        assertEquals(true, opened)
        val door = seen.last()
        assertTrue(door, door.startsWith("PUT /ISAPI/AccessControl/RemoteControl/door/1?format=json&devIndex=7"))
        assertTrue(door, door.contains("\"cmd\":\"open\"") && door.contains("\"password\":\"1234\""))

        // An unknown sub-device is refused without a request.
        var unknown: Boolean? = null
        ARouter.getInstance().navigation(IAgencyEntranceApi::class.java)
            .remoteControlDoor("NOPE", "open", "1234") { unknown = it }
        waitFor { unknown != null }
        assertEquals(false, unknown)

        loadApi.clearDevice()
        assertTrue(loadApi.getBoxDevices().isEmpty())
        DeviceManager.removeDevice("BOX1")
    }
}
