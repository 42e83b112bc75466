/*
 * Provides a JUnit rule that runs one HTTP server on the loopback address for both the cloud API
 * and the box's ISAPI, with the app pointed at it. before() starts the server, sets the cloud and
 * ISAPI base URLs to its address, and clears the cached clients. after() undoes this and removes
 * the loaded devices. A test calls loadSubDevices() to save BOX1 and run the agency device load
 * through ARouter, and can check the requests the server has seen.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.sun.net.httpserver.HttpServer
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.loader.DeviceListListener
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.IsapiHolder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test helper: one loopback server for the cloud's agency device list ([cloudAnswer]) and the box's ISAPI (a GET
 * gets [isapiGetAnswer], anything else "OK"), with each request kept in [seen]; stopped after the test, with the
 * loaded sub-devices and the box BOX1 removed. Use as `@get:Rule val box = AgencyBoxServer(...)`.
 */
class AgencyBoxServer(
    private val cloudAnswer: String,
    private val isapiGetAnswer: String = OK
) : ExternalResource() {

    /**
     * Written by the server's handler thread and read by the test thread, hence a copy-on-write
     * list. Each entry is "METHOD URI body".
     */
    val seen = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    override fun before() {
        // Port 0 lets the system choose a free port. A backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seen += "${exchange.requestMethod} ${exchange.requestURI} $body"
            val answer = when {
                // Any path outside /ISAPI/ gets the cloud answer. Under /ISAPI/, GET gets
                // isapiGetAnswer and every other method gets OK.
                !exchange.requestURI.path.startsWith("/ISAPI/") -> cloudAnswer
                exchange.requestMethod == "GET" -> isapiGetAnswer
                else -> OK
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The content length is the exact byte count of the answer, which is then written in
            // full before the body closes.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Both the cloud and ISAPI base URLs point at this one server.
        val url = "http://127.0.0.1:${server.address.port}"
        AppContextHolder.customServerUrl = url
        IsapiHolder.baseUrl = url
        // Clears the cached clients so later requests use the new address.
        RetrofitFactory.clientCache.clear()
    }

    override fun after() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0)
        AppContextHolder.customServerUrl = null
        IsapiHolder.baseUrl = ""
        RetrofitFactory.clientCache.clear()
        // Clears the sub-devices the agency load kept, so none carry over into the next test.
        ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java).clearDevice()
        DeviceManager.removeDevice("BOX1")
    }

    fun waitFor(done: () -> Boolean) {
        // Polls for up to 10 s, draining the main looper before each 20 ms sleep.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Keeps the box BOX1 on the phone and loads its sub-devices as the device list does; returns their serials. */
    fun loadSubDevices(): List<String> {
        // Saves the box first, with serial BOX1, so the refresh has a box to load sub-devices for.
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "BOX1" })
        // Filled from the listener callback, which may run on another thread.
        val loaded = CopyOnWriteArrayList<String>()
        val listener = object : DeviceListListener {
            override fun onLoadDevice(deviceInfoExts: List<DeviceInfoExt>, finish: Boolean) {
                deviceInfoExts.forEach { loaded += it.deviceSerial }
            }
        }
        val loadApi = ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)
        loadApi.addListener(listener)
        loadApi.refreshDeviceList()
        // The wait ends with the first non-empty batch, so batches delivered after it are not
        // returned. On timeout the list is empty.
        waitFor { loaded.isNotEmpty() }
        // Removes the listener so it does not outlive this call.
        loadApi.removeListener(listener)
        return loaded.toList()
    }

    companion object {
        /**
         * The default ISAPI answer: a JSON status with statusCode 1 and statusString "OK".
         */
        const val OK = """{"statusCode":1,"statusString":"OK"}"""
    }
}
