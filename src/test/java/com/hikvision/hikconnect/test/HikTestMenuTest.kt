/*
 * Builds HikTestActivity under Robolectric and works its controls. A button press is checked by
 * the class of the next started activity, and a switch by the GuideSettings value it sets. Setting
 * isChecked calls the switch's change listener at once, so no looper work is needed before reading
 * the setting.
 */
package com.hikvision.hikconnect.test

import android.widget.Button
import android.widget.Switch
import com.hikvision.hikconnect.reactnative.activity.ReactNativeBundleActivity
import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GuideSettings
import unnamed.R

/** Developer test menu: its links open the test screens and its switches keep their settings. */
@RunWith(RobolectricTestRunner::class)
class HikTestMenuTest {

    @Test
    fun menuOpensTheActivationScreenAndKeepsTheFishEyeSwitch() {
        val activity = Robolectric.buildActivity(HikTestActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.activate_state).performClick()
        // nextStartedActivity removes the intent it returns, so each call sees the next one.
        assertEquals(HikTestActivateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<Switch>(R.id.switch_fish_eye_debug).isChecked = true
        assertEquals(true, GuideSettings.FISH_EYE_DEBUG.get())
    }

    /** With no devices on the phone, the bundle info opens alone and the page switch keeps its setting. */
    @Test
    fun bundleInfoAndPageSwitchWorkWithoutDevices() {
        val activity = Robolectric.buildActivity(HikTestActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.react_native_bundle_info).performClick()
        assertEquals(ReactNativeBundleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A second read finding nothing proves the button started only one activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<Switch>(R.id.switch_rn_page).isChecked = true
        // Turning the page switch on stores 2 in RN_PAGE_MODE.
        assertEquals(2, GuideSettings.RN_PAGE_MODE.get())
    }
}
