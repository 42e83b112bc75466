/*
 * Robolectric tests drive the temperature setting screen against a simulated panel supplied by the
 * PanelSession rule. start() builds the launch Intent with a JSON config, the above and below
 * picker ranges and zone 3. The first test follows the whole path: enable the below side, pick a
 * value in a dialog's NumberPicker, save, check what the panel stored, then press back and read
 * the returned JSON. The second test sets equal thresholds straight on the activity fields and
 * checks that nothing reached the panel. findNumberPicker searches a dialog's view tree for the
 * wheel.
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.util.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class TemperatureSettingActivityTest {

    /**
     * The rule gives each test its own session, and the panel below is read from that session. The
     * tests inspect both the requests it received and the detectors it stored.
     */
    @get:Rule
    val session = PanelSession("Q00000001")
    private val panel = session.panel

    private fun start(): TemperatureSettingActivity {
        // The config starts with rangeAlarm false and a single range of 5 to 40. The first test
        // expects rangeAlarm to flip to true and minValue to become 2, while maxValue stays at 40.
        val config = """{"temperatureAlarm":"above","rangeAlarm":false,"rangeParam":[{"id":1,"minValue":5,"maxValue":40}]}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), TemperatureSettingActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_TEMPERATURE_CONFIG_INFO", config)
            .putExtra("com.hikvision.hikconnect.EXTRA_ABOVE_MIN_VALUE", 20)
            .putExtra("com.hikvision.hikconnect.EXTRA_ABOVE_MAX_VALUE", 60)
            .putExtra("com.hikvision.hikconnect.EXTRA_BELOW_MIN_VALUE", -10)
            .putExtra("com.hikvision.hikconnect.EXTRA_BELOW_MAX_VALUE", 19)
            .putExtra("zone_id", 3)
        // setup() drives the activity through create, start and resume, so its views exist before
        // the test taps them.
        return Robolectric.buildActivity(TemperatureSettingActivity::class.java, intent).setup().get()
    }

    /** The below side is switched on with a picked threshold, saved to the panel and handed back */
    @Test
    fun zoneTemperatureAlarmJob() {
        val activity = start()
        activity.findViewById<View>(R.id.temperature_alarm_below_iv).performClick()
        activity.findViewById<View>(R.id.temperature_threshold_below_ll).performClick()
        // This is the picker dialog opened by tapping the below-threshold row just above.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // the below picker runs from -10 to 19: index 12 is 2°C
        ShadowLooper.idleMainLooper()
        // The search looks under android.R.id.custom first and falls back to the whole decor view.
        // The !! fails the test if neither holds a NumberPicker.
        val wheel = (dialog.findViewById<View>(android.R.id.custom) as? android.view.ViewGroup)
            ?.let { findNumberPicker(it) } ?: findNumberPicker(dialog.window!!.decorView as android.view.ViewGroup)!!
        wheel.value = 12
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The row label shows the picked degrees followed by the ℃ sign, not the picker index.
        assertEquals("2℃", activity.findViewById<TextView>(R.id.temperature_threshold_below_tv).text.toString())

        activity.findViewById<View>(R.id.btn_save).performClick()
        // Saving runs asynchronously, so the test waits for the success toast before reading the
        // panel's store.
        session.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.save_success) }
        // The detector is stored under zone 3, the id from the Intent extra. The !! fails the test
        // if nothing was saved.
        val saved = panel.zoneUser.temperatureDetectors[3]!!
        // Turning on the below side keeps temperatureAlarm as "above" but sets rangeAlarm to true.
        assertEquals("above", saved.get("temperatureAlarm").asString)
        assertTrue(saved.get("rangeAlarm").asBoolean)
        val range = saved.getAsJsonArray("rangeParam")[0].asJsonObject
        assertEquals(2, range.get("minValue").asInt)
        // The upper bound keeps the 40 from the starting config.
        assertEquals(40, range.get("maxValue").asInt)

        // Pressing back is what hands the edited config back to the caller as the activity result.
        activity.onBackPressed()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // The result Intent carries the config as JSON under the same key that was used for the
        // input.
        val back = JsonUtils.fromJson(
            shadow.resultIntent.getStringExtra("com.hikvision.hikconnect.EXTRA_TEMPERATURE_CONFIG_INFO"),
            TemperatureHumidityDetectorItem::class.java)!!
        assertEquals(true, back.rangeAlarm)
        assertEquals(2, back.rangeParam!![0].minValue)
    }

    /** Both sides on with the same threshold is refused before anything is sent */
    @Test
    fun equalThresholdsAreNotSent() {
        val activity = start()
        // The thresholds are set straight on the activity, bypassing the pickers, so that both
        // sides hold 10.
        activity.aboveThreshold = 10
        activity.belowThreshold = 10
        activity.findViewById<View>(R.id.temperature_alarm_below_iv).performClick()
        activity.findViewById<View>(R.id.btn_save).performClick()
        // There is no event to wait for when nothing should happen. Sleeping and then idling gives
        // any background send a chance to occur before the absence checks.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertTrue(panel.requests.isEmpty())
        assertTrue(panel.zoneUser.temperatureDetectors.isEmpty())
    }

    /**
     * The search is depth-first in child order. It returns the first NumberPicker found, or null
     * if the tree holds none.
     */
    private fun findNumberPicker(group: android.view.ViewGroup): android.widget.NumberPicker? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is android.widget.NumberPicker) return child
            if (child is android.view.ViewGroup) findNumberPicker(child)?.let { return it }
        }
        return null
    }
}
