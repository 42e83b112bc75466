/*
 * Checks the Flutter page launcher service and the page activity it targets. launchIntent() gets
 * the service through the ARouter path "/flutter/launcher" and builds an intent for
 * "hc_device_page" with a deviceSerial parameter. The first test reads that intent: it targets
 * BaseFlutterActivity, its route is the page name, then "?", then URL-encoded JSON parameters, and
 * it sets a flag to destroy the engine with the activity. The second test starts the activity from
 * the intent, asks its method channel for strings the way Dart would, and closes it with a
 * broadcast.
 */
package com.hikvision.hikconnect.flutter.bridge

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import hik.common.os.hc.ax2.api.Ax2FlutterLauncherService
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URLDecoder

/** The launcher service builds the page host's intent; the host answers on its channel. */
@RunWith(RobolectricTestRunner::class)
class FlutterLauncherTest {

    private fun launchIntent(): Intent {
        // The cast fails the test if the path resolves to some other service.
        val launcher = ARouter.getInstance().build("/flutter/launcher").navigation() as Ax2FlutterLauncherService
        return launcher.buildLaunchIntent(
            ApplicationProvider.getApplicationContext(), "hc_device_page", mapOf("deviceSerial" to "D0001")
        )!!
    }

    @Test
    fun launcherBuildsRouteIntentForFlutterPage() {
        val intent = launchIntent()
        assertEquals(BaseFlutterActivity::class.java.name, intent.component!!.className)
        val route = intent.getStringExtra("route")!!
        assertEquals("hc_device_page", route.substringBefore("?"))
        // The part after "?" is URL-encoded JSON holding the parameters passed to
        // buildLaunchIntent.
        val params = JSONObject(URLDecoder.decode(route.substringAfter("?"), "UTF-8"))
        assertEquals("D0001", params.getString("deviceSerial"))
        assertTrue(intent.getBooleanExtra("destroy_engine_with_activity", false))
    }

    @Test
    fun pageHostAnswersLanguageAndFinishesOnChannelCalls() {
        val activity = Robolectric.buildActivity(BaseFlutterActivity::class.java, launchIntent()).setup().get()
        val dartSide = MethodChannel(activity.flutterEngine!!.dartExecutor, "hc_page_method_channel")
        var answer: Any? = null
        // Asks for one real string resource and one key that does not exist.
        dartSide.invokeMethod("language", mapOf("keyList" to listOf("app_name", "no_such_key")), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = Unit
            override fun notImplemented() = Unit
        })
        // The unknown key is left out of the answer map entirely rather than mapped to null.
        assertEquals(setOf("app_name"), (answer as Map<*, *>).keys)
        assertEquals(activity.getString(unnamed.R.string.app_name), (answer as Map<*, *>)["app_name"])

        activity.sendBroadcast(Intent("hikconnect_action_close_activity"))
        // The close broadcast is delivered through the main looper, so the looper must be drained
        // before isFinishing can be checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
