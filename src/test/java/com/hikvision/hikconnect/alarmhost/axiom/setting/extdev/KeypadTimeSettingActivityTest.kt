/*
 * Drives the keypad time-window screen under Robolectric. The screen is launched with start and
 * end times as "HH:mm" extras. A new start is chosen in the time picker dialog that opens when the
 * start row is tapped. The save handler is then called directly. Each test picks before it saves,
 * then reads the finishing flag, the result code and the result extras from the activity's shadow.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class KeypadTimeSettingActivityTest {

    /**
     * setup() runs the whole create, start and resume lifecycle, so the views exist before any
     * findViewById.
     */
    private fun start(startTime: String, endTime: String): KeypadTimeSettingActivity {
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), KeypadTimeSettingActivity::class.java)
            .putExtra(KeypadTimeSettingActivity.KEY_START_TIME, startTime)
            .putExtra(KeypadTimeSettingActivity.KEY_END_TIME, endTime)
        return Robolectric.buildActivity(KeypadTimeSettingActivity::class.java, intent).setup().get()
    }

    private fun pickStart(activity: KeypadTimeSettingActivity, hour: Int, minute: Int) {
        activity.findViewById<android.view.View>(R.id.ly_start_time).performClick()
        // The cast fails the test unless the tap opened a TimePickerDialog; getLatestDialog
        // returns the dialog shown most recently.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs any work the positive button posted, so the label is current
        // before it is read.
        ShadowLooper.idleMainLooper()
    }

    /** A new start time is picked and the "HH:mm" pair comes back with RESULT_OK */
    @Test
    fun keypadTimeWindowJob() {
        val activity = start("08:00", "18:30")
        // Hour 9 and minute 5 are shown as "09:05", so both parts are zero-padded to two digits.
        pickStart(activity, 9, 5)
        assertEquals("09:05", activity.findViewById<TextView>(R.id.tv_start_time).text.toString())
        activity.onSaveClick(activity.findViewById(R.id.title_bar))
        val shadow = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("09:05", shadow.resultIntent.getStringExtra(KeypadTimeSettingActivity.KEY_START_TIME))
        // Only the start was changed, so the end comes back exactly as it was passed in.
        assertEquals("18:30", shadow.resultIntent.getStringExtra(KeypadTimeSettingActivity.KEY_END_TIME))
    }

    /** A start that is not before the end is refused: the screen stays open without a result */
    @Test
    fun startNotBeforeEndStaysOpen() {
        val activity = start("08:00", "18:30")
        // 18:30 equals the end time, so an equal start also counts as not before the end.
        pickStart(activity, 18, 30)
        activity.onSaveClick(activity.findViewById(R.id.title_bar))
        assertFalse(activity.isFinishing)
        // RESULT_CANCELED is the default when setResult is never called, so no result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
