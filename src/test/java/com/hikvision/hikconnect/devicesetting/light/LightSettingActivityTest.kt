/*
 * Drives LightSettingActivity under Robolectric against a local LoopbackServer that answers every
 * request with the same timing-plan JSON, so the light-linkage switch and the schedule row can be
 * checked end to end. The test points the app's server URL at the loopback server, stores device
 * LS100 with linkage off in DeviceManager, and launches the activity by intent. It then taps the
 * switch and pumps the main looper until both the switch and the schedule text update. The server
 * starts when the test instance is built, and the @After hook stops it, clears cached Retrofit
 * clients and removes the device.
 */
package com.hikvision.hikconnect.devicesetting.light

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceSwitchType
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
class LightSettingActivityTest {

    /**
     * Every request gets this body, whatever its path; the test expects the schedule row to read
     * as on once this answer is handled.
     */
    private val server = LoopbackServer { """{"meta":{"code":200},"timingPlanInfos":[{"enable":1}]}""" }.begin()

    @After
    fun stop() {
        server.stop()
        // Clears RetrofitFactory's client cache so clients built while the server URL pointed here
        // are not reused by a later test.
        RetrofitFactory.clientCache.clear()
        DeviceManager.removeDevice("LS100")
    }

    /** Runs the main looper until [done] holds: the cloud answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms and idles the main looper each round so callbacks posted from the
        // server thread run; after 10 s it returns without throwing, leaving the assertions below
        // to report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun lightSettingTurnsLinkageOnAndShowsTheSchedule() {
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        val device = DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "LS100"
            deviceSupport.supportLightLinkage = 1
            deviceSupport.supportLightPirArea = 1
            // Linkage starts off so the link area begins hidden, which the first assertion checks.
            setSwitchStatus(DeviceSwitchType.LIGHT_LINKAGE, false)
        }
        DeviceManager.saveDevice(device)
        val intent = Intent(RuntimeEnvironment.getApplication(), LightSettingActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "LS100")
        val activity = Robolectric.buildActivity(LightSettingActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ly_link_area).visibility)

        // The click starts the network call off the main thread; the wait requires both the switch
        // state and the schedule text, since each must be set before the checks below.
        activity.findViewById<HikSwitchButton>(R.id.switch_link).performClick()
        waitFor {
            activity.findViewById<HikSwitchButton>(R.id.switch_link).isSwitchOn() &&
                activity.findViewById<TextView>(R.id.tv_light_bright_setting_schedule_status).text.toString() == activity.getString(R.string.hc_public_on)
        }
        assertTrue(activity.findViewById<HikSwitchButton>(R.id.switch_link).isSwitchOn())
        // This is the same object saved above, so the assertion reads the linkage status the
        // activity wrote into it.
        assertEquals(true, device.getSwitchStatus(DeviceSwitchType.LIGHT_LINKAGE))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_link_area).visibility)

        // Only the first recorded request is checked: the timing-plan GET for serial LS100.
        assertEquals("GET /v3/devconfig/v1/timingPlan/LS100/0", server.requests[0].key)
        assertEquals(activity.getString(R.string.hc_public_on),
            activity.findViewById<TextView>(R.id.tv_light_bright_setting_schedule_status).text.toString())
    }
}
