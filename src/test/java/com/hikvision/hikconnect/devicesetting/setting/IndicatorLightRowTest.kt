/*
 * Opens the settings screen of a doorbell-category device whose indicator light is saved as off,
 * finds the indicator light row and taps its switch. It waits until the device's LIGHT status
 * reads true and a toast has appeared, then checks the stored status, the switch's own state and
 * the success text of the toast.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.IndicatorLightHolder
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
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
import org.robolectric.shadows.ShadowToast
import unnamed.R

/** Indicator light row: a doorbell's settings show its indicator light; a tap turns the light on. */
@RunWith(RobolectricTestRunner::class)
class IndicatorLightRowTest {

    /**
     * LIGHT starts as false, so the tap has a known state to move from.
     */
    private val device = DeviceInfoExt().apply {
        deviceInfo.deviceSerial = "DL100"
        deviceInfo.deviceSubCategory = "DB1"
        deviceInfo.status = 1
        setSwitchStatus(DeviceSwitchType.LIGHT, false)
    }

    @After
    fun stop() {
        DeviceManager.removeDevice("DL100")
    }

    /**
     * Sleeps 20 ms and idles the main looper until done holds or 5 s pass; it returns quietly on
     * timeout and leaves the assertions to fail.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun indicatorLightRowTurnsTheLightOn() {
        DeviceManager.saveDevice(device)
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", "DL100").navigation(app)
        var intent: android.content.Intent? = null
        // The condition also stores each intent it reads, since nextStartedActivity hands each
        // intent out only once.
        settle { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        val activity = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        val row = activity.holders.filterIsInstance<IndicatorLightHolder>().single()
        assertEquals(View.VISIBLE, row.containerView.visibility)

        row.lightSwitch!!.performClick()
        // Waits for both the stored status and the toast, so the text check below does not run
        // before the toast is shown.
        settle { device.getSwitchStatus(DeviceSwitchType.LIGHT) == true && ShadowToast.getLatestToast() != null }
        assertEquals(true, device.getSwitchStatus(DeviceSwitchType.LIGHT))
        assertTrue(row.lightSwitch!!.isSwitchOn())
        assertEquals(activity.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast())
    }
}
