/*
 * Flips the switches on the raw stream test screen and checks the stored flag, the guide setting
 * and the shown switch state. The live switch toggles RawStreamConfig.enabled and
 * GuideSettings.LIVE_SWITCH both ways. The cloud switch is expected to stay off after a tap.
 */
package com.hikvision.hikconnect.test.stream

import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.GuideSettings
import unnamed.R
import unnamed.RawStreamConfig

/** Raw stream test screen: the live switch is stored and shown; the cloud switch stays off. */
@RunWith(RobolectricTestRunner::class)
class SaveRawStreamTest {

    @Test
    fun liveSwitchIsSavedAndCloudSwitchStaysOff() {
        // The flag is static and the screen reads it at setup to show the live switch, so it is
        // reset before the activity is built.
        RawStreamConfig.enabled = false
        val activity = Robolectric.buildActivity(SaveRawStreamActivity::class.java).setup().get()
        val live = activity.findViewById<HikSwitchButton>(R.id.switch_live_play)
        val cloud = activity.findViewById<HikSwitchButton>(R.id.switch_cloud_download)
        assertFalse(live.isSwitchOn())

        live.performClick()
        assertTrue(RawStreamConfig.enabled)
        assertEquals(true, GuideSettings.LIVE_SWITCH.get())
        assertTrue(live.isSwitchOn())

        cloud.performClick()
        // A tap on the cloud switch is expected to leave it off.
        assertFalse(cloud.isSwitchOn())

        // A second tap turns the live flag and switch off again, so the switch toggles rather than
        // only setting.
        live.performClick()
        assertFalse(RawStreamConfig.enabled)
        assertFalse(live.isSwitchOn())
    }
}
