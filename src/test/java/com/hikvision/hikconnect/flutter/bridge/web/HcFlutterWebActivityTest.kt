/*
 * Runs the web module container from download through to page calls. A NanoHTTPD server answers
 * the module check with b_web_page at version 2.0, marked forceUpdate, and serves every other path
 * as a zip holding version.json and index.html. After downloadModules has filled the check
 * results, navigating to "/flutterweb/update" with the module name records an intent. That intent
 * starts HcFlutterWebActivity, whose FlutterUpdateWebView starts a local server on some port and
 * loads it. The test fetches index.html from that server, then sends bridge messages through the
 * "App" JavaScript interface.
 */
package com.hikvision.hikconnect.flutter.bridge.web

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import fi.iki.elonen.NanoHTTPD
import hik.common.os.commondownload.PlatformType
import hik.common.os.commondownload.repository.data.ModuleCheck
import hik.common.os.flutterwebviewupdate.view.FlutterUpdateWebView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FlutterUpdateManager
import unnamed.R
import unnamed.WebViewUpdateBridge

@RunWith(RobolectricTestRunner::class)
class HcFlutterWebActivityTest {

    /**
     * Polls for up to 5 s, sleeping 20 ms and draining the main looper on each turn. On timeout it
     * returns quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The container downloads the module, serves it locally and answers the page's bridge calls. */
    @Test
    fun webUpdateContainerDownloadsTheModuleAndServesItLocally() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The zip has a version.json for version 2.0, build 3, and an index.html whose text the
        // test later reads back over HTTP.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use {
                it.putNextEntry(ZipEntry("version.json"))
                it.write("""{"version":"2.0","build_number":"3"}""".toByteArray())
                it.closeEntry()
                it.putNextEntry(ZipEntry("index.html"))
                it.write("<html>web module page</html>".toByteArray())
                it.closeEntry()
            }
        }.toByteArray()
        // Port 0 lets the system choose a free port. The check entry's md5 "m7" matches the ETag
        // sent with the zip.
        val server = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response =
                if (session.uri.endsWith("/check")) {
                    newFixedLengthResponse(
                        Response.Status.OK, "application/json",
                        """{"data":[{"moduleName":"b_web_page","version":"2.0","buildNumber":"3","md5":"m7","url":"modules/b_web_page.zip","forceUpdate":1}]}"""
                    )
                } else {
                    newFixedLengthResponse(Response.Status.OK, "application/zip", ByteArrayInputStream(zip), zip.size.toLong())
                        .apply { addHeader("ETag", "\"m7\"") }
                }
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, false) }
        try {
            var checked: List<ModuleCheck>? = null
            // Loads the check results before the container asks for the module. The failure
            // callback ends the wait with an empty list.
            FlutterUpdateManager.downloadModules(
                app, "http://127.0.0.1:${server.listeningPort}", "5.2.0", PlatformType.HC,
                listOf("b_web_page"), { checked = it }, { checked = emptyList() }
            )
            waitFor { checked != null }

            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            ARouter.getInstance().build("/flutterweb/update").withString("moduleName", "b_web_page").navigation(caller)
            // The route passes the app's interceptors off the main thread first.
            var intent: Intent? = null
            // Each poll takes the next recorded intent, and the lambda stores it in intent until
            // one appears.
            waitFor { intent = shadowOf(caller).nextStartedActivity; intent != null }
            val page = Robolectric.buildActivity(HcFlutterWebActivity::class.java, intent).setup().get()
            val webView = page.findViewById<FlutterUpdateWebView>(R.id.web_view)

            // The web view starts its local server asynchronously, and port is read only after
            // server is set.
            waitFor { webView.server != null }
            val port = webView.port
            // The page is loaded from the local server's port with an https address.
            assertEquals("https://127.0.0.1:$port", shadowOf(webView).lastLoadedUrl)
            // The keystore asset is encrypted and not decoded here, so the local server stays plain HTTP.
            val served = URL("http://127.0.0.1:$port/index.html").readText()
            assertEquals("<html>web module page</html>", served)

            // The shadow returns the object registered under the interface name "App", which is
            // where page messages arrive.
            val bridge = shadowOf(webView).getJavascriptInterface("App") as WebViewUpdateBridge
            // the page reads the app's strings by name
            bridge.postMessage("""{"cmd":"commonUtil_getLanguageMap","sequence":"2"}""")
            // The reply is evaluated through the main looper, so the looper is drained before the
            // last script is read.
            shadowOf(Looper.getMainLooper()).idle()
            val reply = shadowOf(webView).lastEvaluatedJavascript
            // On failure, the message shows the first 200 characters of the reply.
            assertTrue(reply.take(200), reply.contains("\"app_name\":\"${page.getString(R.string.app_name)}\""))
            bridge.postMessage("""{"cmd":"navigator_pop","sequence":"1"}""")
            // The pop command finishes the activity with no looper turn in between.
            assertTrue(page.isFinishing)
            // Stops the web view's local server, which the activity does not stop within this
            // test.
            webView.server?.stop()
        } finally {
            server.stop()
        }
    }
}
