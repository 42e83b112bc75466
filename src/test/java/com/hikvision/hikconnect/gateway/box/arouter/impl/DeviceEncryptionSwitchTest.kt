package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.loader.DeviceListListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AppContextHolder
import unnamed.DeviceEncryptionSwitch
import unnamed.FingerprintTipHelper
import unnamed.GuideSettings
import unnamed.IsapiHolder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A gateway box door's switch: the operation password is asked for, then the door command is sent through the box. */
@RunWith(RobolectricTestRunner::class)
class DeviceEncryptionSwitchTest {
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
        GuideSettings.FINGERPRINT_TIP_DEVICES.set(null)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun doorOpensWithTheEnteredPassword() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen += "${exchange.requestMethod} ${exchange.requestURI} $body"
            val answer = if (exchange.requestURI.path.startsWith("/ISAPI/")) {
                """{"statusCode":1,"statusString":"OK"}"""
            } else {
                """{"meta":{"code":200},"deviceInfos":[{"deviceSerial":"SUB1","boxSerial":"BOX1","deviceIndex":"7","deviceName":"Door 1","status":1}]}"""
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

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val door = DeviceEncryptionSwitch(activity, DeviceInfoEx(DeviceInfoExt().apply { deviceInfo.deviceSerial = "SUB1" }))
        var switched: Boolean? = null
        door.onSwitched = { switched = it }
        door.onSwitchClick(true)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("1234")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { switched != null }

        assertEquals(true, switched)
        val command = seen.last()
        assertTrue(command, command.contains("devIndex=7") && command.contains("\"cmd\":\"open\"") && command.contains("\"password\":\"1234\""))
        assertTrue(FingerprintTipHelper.hasShownFingerPrint("SUB1"))
    }
}
