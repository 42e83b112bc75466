/*
 * Covers two rows of DeviceSettingActivity, the cloud plan terms link and the call no-disturb
 * switch, for device DB100, which is saved online with call support. The LoopbackServer answers
 * GETs with enable 0 and PUTs with putAnswer, which a test can change before open(). open()
 * navigates through ARouter, takes the started intent, builds the activity and waits until the
 * no-disturb GET was seen and the row's spinner is gone. The tests then check three things: the
 * terms link opens CommonWebActivity with the cloud service terms URL; an accepted PUT turns both
 * the switch and the holder on and shows a toast; a refused PUT leaves both off and shows the
 * server's message.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.holder.CallNoDisturbHolder
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class CloudPlanAndCallNoDisturbRowsTest {

    /**
     * Read each time a PUT arrives, so changing it before open() changes every later PUT answer.
     */
    private var putAnswer = """{"meta":{"code":200}}"""
    private val server = LoopbackServer { key ->
        if (key.startsWith("GET")) """{"meta":{"code":200},"enable":0}""" else putAnswer
    }.begin()

    @Before
    fun device() {
        // Set before the cache is cleared so clients built afterwards use this server's URL.
        AppContextHolder.customServerUrl = server.baseUrl
        RetrofitFactory.clientCache.clear()
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "DB100"
            deviceInfo.status = 1
            deviceSupport.supportCall = 1
        })
    }

    @After
    fun stop() {
        server.stop()
        AppContextHolder.customServerUrl = null
        RetrofitFactory.clientCache.clear()
        DeviceManager.removeDevice("DB100")
    }

    /**
     * 5 s limit; returns quietly on timeout so the assertions after it report the failure.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(): DeviceSettingActivity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", "DB100").navigation(app)
        var intent: android.content.Intent? = null
        // The started intent need not appear at once, so it is polled with the looper running; the
        // also block stores each result in intent while the condition tests it.
        settle { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        val activity = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        // the call row's spinner ends once the cloud's answer came in
        settle { server.requests.any { it.key == "GET /v3/devices/DB100/call/disturb" } && activity.findViewById<View>(R.id.call_no_disturb_loading).visibility == View.GONE }
        return activity
    }

    @Test
    fun cloudTermsLinkOpensTheTermsPageOnTheWebServer() {
        val activity = open()
        val terms = activity.findViewById<TextView>(R.id.cloud_plan_terms)
        // single() fails if the terms text holds no clickable span or more than one.
        val span = (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single()
        span.onClick(terms)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, page.component?.className)
        // The expected URL is built from h5ServerIpStr plus the terms path, not from the API
        // server URL set in device().
        assertEquals(
            AppContextHolder.getInstance().h5ServerIpStr + "/views/terms/cloudService.html",
            page.getStringExtra("com.hikvision.hikconnect.EXTRA_URL")
        )
    }

    @Test
    fun callNoDisturbSwitchTurnsOnOnceTheCloudTookIt() {
        val activity = open()
        assertEquals("GET /v3/devices/DB100/call/disturb", server.requests[0].key)
        val switch = activity.findViewById<HikSwitchButton>(R.id.call_no_disturb_switch)
        assertFalse(switch.isChecked)

        switch.performClick()
        // Waiting on the holder's enableStatus rather than on the switch means the PUT reply has
        // been processed.
        settle { server.requests.size > 1 && activity.holders.filterIsInstance<CallNoDisturbHolder>().single().enableStatus == 1 }
        assertEquals("PUT /v3/devices/DB100/call/disturb", server.requests[1].key)
        // The PUT body is form-encoded as enable=1.
        assertEquals("enable=1", server.requests[1].body)
        assertTrue(switch.isChecked)
        assertEquals(activity.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedChangeKeepsTheSwitchOff() {
        putAnswer = """{"meta":{"code":500,"message":"busy"}}"""
        val activity = open()
        val switch = activity.findViewById<HikSwitchButton>(R.id.call_no_disturb_switch)
        switch.performClick()
        settle { server.requests.size > 1 && ShadowToast.getTextOfLatestToast() != null }
        // After code 500 the holder stays at the 0 from the GET, and the toast shows the message
        // field of the reply.
        assertEquals(0, activity.holders.filterIsInstance<CallNoDisturbHolder>().single().enableStatus)
        assertFalse(switch.isChecked)
        assertEquals("busy", ShadowToast.getTextOfLatestToast())
    }
}
