/*
 * Saves a light device that supports the PIR area and has light linkage on, opens its light
 * settings screen, and taps the sensing-area row to check the React Native page intent. A loopback
 * server answers every request with an empty timing plan list, and the app's server URL points at
 * it. The @After stops the server, clears the Retrofit client cache and removes the saved device,
 * so nothing carries into other tests.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.light.LightSettingActivity
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceSwitchType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R

/** The light settings' sensing-area row opens the React Native area page of the device. */
@RunWith(RobolectricTestRunner::class)
class PIRSettingReactServiceTest {

    private val server = LoopbackServer { """{"meta":{"code":200},"timingPlanInfos":[]}""" }.begin()

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
        DeviceManager.removeDevice("LS200")
    }

    @Test
    fun lightAreaRowOpensThePirAreaPage() {
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        // The device must be saved before the screen starts, because the screen finds it by the
        // serial in the extra.
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "LS200"
            deviceSupport.supportLightPirArea = 1
            setSwitchStatus(DeviceSwitchType.LIGHT_LINKAGE, true)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), LightSettingActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "LS200")
        val activity = Robolectric.buildActivity(LightSettingActivity::class.java, intent).setup().get()
        val row = activity.findViewById<View>(R.id.ly_link_area)
        // The row must be visible for this device before it can be tapped.
        assertEquals(View.VISIBLE, row.visibility)

        row.performClick()

        val page = shadowOf(activity).nextStartedActivity
        assertEquals(HCBaseReactActivity::class.java.name, page.component!!.className)
        // The entry selects the React page, and the extras carry serial "LS200".
        assertEquals("LighterAreaSetting", page.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        assertEquals("LS200", page.getStringExtra("deviceSerial"))
        // Defaults of 0 and -1 differ from the expected 1 and 0, so a missing extra fails.
        assertEquals(1, page.getIntExtra("channelNo", 0))
        assertEquals(0, page.getIntExtra("type", -1))
    }
}
