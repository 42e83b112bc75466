/*
 * Tests the Flutter bridge service that ARouter resolves at "/flutter/bridge", and the update
 * manager behind it. The four tests cover engine warm-up and route opening, a module check against
 * the configured server, the plugins answering on a page's engine, and a module pre-download. The
 * pre-download runs against a NanoHTTPD server that serves a zip built in memory. Work that runs
 * asynchronously is awaited with waitFor, which polls and drains the main looper. ARouter,
 * FlutterEngineCache, AppContextHolder and ModuleStateStore are reached through shared instances,
 * so state set in one test can still be there in the next.
 */
package com.hikvision.hikconnect.flutter.bridge.impl

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.BaseFlutterActivity
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import fi.iki.elonen.NanoHTTPD
import hik.common.os.commondownload.PlatformType
import hik.common.os.commondownload.repository.data.ModuleCheck
import io.flutter.embedding.engine.FlutterEngineCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.DownloadEvent
import com.daltezo.plugin.hik_router_plugin.DalteZoPlugin
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.ys.yslog.YsLog
import io.flutter.plugin.common.MethodChannel
import unnamed.FlutterUpdateManager
import unnamed.ModuleStateStore

@RunWith(RobolectricTestRunner::class)
class IFlutterBridgeImplTest {

    /**
     * Looked up through ARouter on every access.
     */
    private val bridge: IFlutterBridgeApi
        get() = ARouter.getInstance().build("/flutter/bridge").navigation() as IFlutterBridgeApi

    /**
     * Polls for up to 5 s, sleeping 20 ms and draining the main looper on each turn. On timeout it
     * returns quietly and the caller's assertion decides.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun flutterBridgeWarmsTheEngineAndOpensAFlutterRoute() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        bridge.warmUpEngine(activity)
        // Warm-up leaves an engine in the cache under the id "default_engine_id".
        assertNotNull(FlutterEngineCache.getInstance().get("default_engine_id"))

        bridge.openRoute(activity, mapOf("deviceSerial" to "D1"), "device_setting")
        // The shadow records the intent that startActivity was given; no activity is actually
        // started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BaseFlutterActivity::class.java.name, started.component?.className)
        // The route is the page name followed by "?" and the encoded parameters.
        assertTrue(started.getStringExtra("route")!!.startsWith("device_setting?"))
    }

    /** The bridge's module check asks the app's configured server address whether the module needs a download. */
    @Test
    fun moduleCheckAsksTheConfiguredServer() {
        // The check endpoint lists b_os_new at version 1.0, and every other path gets "{}".
        val server = LoopbackServer { key ->
            if (key.endsWith("/check")) """{"data":[{"moduleName":"b_os_new","version":"1.0","buildNumber":"1","md5":"m1","url":"modules/b_os_new.zip"}]}"""
            else "{}"
        }.begin()
        try {
            // The bridge's check reads the server address from AppContextHolder, so it is set
            // before the call.
            AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
            var needed: Boolean? = null
            // The callback can arrive later, so needed stays null until it does and waitFor
            // watches for that.
            bridge.checkNeedDownload(ApplicationProvider.getApplicationContext(), "b_os_new") { needed = it }
            waitFor { needed != null }
            assertEquals(true, needed)
            // The check goes out as a GET to the module check path on the configured server.
            assertTrue(server.requests.any { it.key == "GET /api/resource/module/check" })
        } finally {
            server.stop()
        }
    }

    /** Once the bridge has started, a Flutter page's engine answers the device-setting and router plugins. */
    @Test
    fun flutterPageAnswersTheRegisteredPlugins() {
        // the bridge's start (ARouter starts its provider once a JVM, maybe in an earlier test whose looper was reset)
        IFlutterBridgeImpl().init(ApplicationProvider.getApplicationContext())
        // Runs any work that init posted to the main looper before a route is opened.
        shadowOf(Looper.getMainLooper()).idle()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        bridge.openRoute(caller, mapOf("deviceSerial" to "R1"), "radar_link")
        shadowOf(Looper.getMainLooper()).idle()
        // Builds the Flutter page from the intent the bridge recorded on the caller.
        val page = Robolectric.buildActivity(BaseFlutterActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // call() sends a method call on a channel as the Dart side would. It returns "no answer"
        // if no reply came back by the time invokeMethod returns. Errors and missing handlers come
        // back as strings, so a failed assertion shows which path was taken.
        fun call(channel: String, method: String): Any? {
            var answer: Any? = "no answer"
            MethodChannel(page.flutterEngine!!.dartExecutor, channel).invokeMethod(method, null, object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode" }
                override fun notImplemented() { answer = "not implemented" }
            })
            return answer
        }
        // A null result means a successful reply with no value, which is different from the "no
        // answer" marker.
        assertNull(call("hc_device_setting_method_channel", "updateRadarLinkChannelInfo"))
        assertTrue(call("hik_router_plugin", "getPlatformVersion").toString().startsWith("Android"))
        // The router plugin is registered on the cached default engine that the page uses.
        assertTrue(FlutterEngineCache.getInstance().get("default_engine_id")!!.plugins.has(DalteZoPlugin::class.java))
    }

    /** A pre-download fetches and unpacks the module; its replacement is reported to the event log. */
    @Test
    fun preDownloadFetchesAndUnpacksAnUpdatedWebModule() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The module zip holds only version.json, with version 1.1 and build 7.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use {
                it.putNextEntry(ZipEntry("version.json"))
                it.write("""{"version":"1.1","build_number":"7"}""".toByteArray())
                it.closeEntry()
            }
        }.toByteArray()
        // Binds to port 0 so the system picks a free port. Paths ending in /check get one module
        // entry with md5 "m5", and every other path gets the zip.
        val server = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response =
                if (session.uri.endsWith("/check")) {
                    newFixedLengthResponse(
                        Response.Status.OK, "application/json",
                        """{"data":[{"moduleName":"b_os_test","version":"1.1","buildNumber":"7","md5":"m5","url":"modules/b_os_test.zip"}]}"""
                    )
                } else {
                    // The ETag repeats the check entry's md5, "m5".
                    newFixedLengthResponse(Response.Status.OK, "application/zip", ByteArrayInputStream(zip), zip.size.toLong())
                        .apply { addHeader("ETag", "\"m5\"") }
                }
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, false) }
        try {
            var checked: List<ModuleCheck>? = null
            // Fills the update manager's check results first. The failure callback sets an empty
            // list so the wait still ends, and the following assertion then fails.
            FlutterUpdateManager.downloadModules(
                app, "http://127.0.0.1:${server.listeningPort}", "5.2.0", PlatformType.HC,
                listOf("b_os_test"), { checked = it }, { checked = emptyList() }
            )
            waitFor { checked != null }
            assertEquals(listOf("b_os_test"), checked!!.map { it.moduleName })

            bridge.preDownloadModule(app, "b_os_test")
            // The pre-download runs asynchronously, so the test waits until the state store marks
            // the module as Downloaded.
            waitFor { ModuleStateStore.getInstance().states["b_os_test"] is DownloadEvent.Downloaded }
            assertTrue(ModuleStateStore.getInstance().states["b_os_test"] is DownloadEvent.Downloaded)
            // The local version is read from version.json in the unpacked module, which gives
            // "1.1" from the zip above.
            assertEquals("1.1", FlutterUpdateManager.readLocalVersion("b_os_test").version)
            // An event carrying btnId 260002 must be in the recent log, and the log is printed
            // when the check fails.
            assertTrue(YsLog.recent().toString(), YsLog.recent().any { it.contains("\"btnId\":260002") })
        } finally {
            server.stop()
        }
    }
}
