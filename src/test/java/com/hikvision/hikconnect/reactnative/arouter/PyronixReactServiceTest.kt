/*
 * Saves an online device named "Shop panel" and marks its type "pyronix". From the home tab's
 * channel list fragment it triggers the verify-user click and the settings click, and checks that
 * each starts the React Native host with the matching entry and device extras. The @After removes
 * the saved device.
 */
package com.hikvision.hikconnect.reactnative.arouter

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Pyronix panel's home card opens its user verification and its settings on the React Native host. */
@RunWith(RobolectricTestRunner::class)
class PyronixReactServiceTest {

    private val serial = "P10000001"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun pyronixPanelCardOpensItsVerificationAndItsSettings() {
        saveOnlineDevice(serial, "Shop panel")
        // The type is set after saving, on the object local() returns; the clicks below receive
        // its deviceInfoEx.
        val device = DeviceManager.getDevice(serial).local() as DeviceInfoExt
        device.deviceInfo.deviceType = "pyronix"
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The home fragment is found by the tag "tab_0" once the main screen is set up.
        val home = main.supportFragmentManager.findFragmentByTag("tab_0") as BaseChannelListFragment

        home.onVerifyUserClick(device.deviceInfoEx)
        val verify = shadowOf(main).nextStartedActivity
        assertEquals(HCBaseReactActivity::class.java.name, verify.component!!.className)
        assertEquals("VerifyUser", verify.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        assertEquals(serial, verify.getStringExtra("deviceId"))
        assertEquals("Shop panel", verify.getStringExtra("deviceName"))

        home.onDeviceSettingClick(device.deviceInfoEx)
        // nextStartedActivity removes the intent it returns, so this call reads the settings
        // start, not the verify start.
        val settings = shadowOf(main).nextStartedActivity
        assertEquals("PyronixSetting", settings.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        assertEquals(serial, settings.getStringExtra("deviceId"))
    }
}
