/*
 * Launches ValidityPeriodActivity with start and end times as "yyyy/MM/dd HH" strings and a
 * maximum length in hours, then saves. Confirming the end-time dialog without turning its wheels
 * must keep the passed end time, which must still be after the start. Saving must then return both
 * strings with RESULT_OK. A period longer than the maximum must leave the screen open with
 * RESULT_CANCELED.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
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
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ValidityPeriodActivityTest {

    private fun start(begin: String, end: String, maxHours: Int): ValidityPeriodActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ValidityPeriodActivity::class.java)
            .putExtra("temporary_start_time", begin)
            .putExtra("temporary_end_time", end)
            .putExtra("temporary_max_valid_time", maxHours)
        return Robolectric.buildActivity(ValidityPeriodActivity::class.java, intent).setup().get()
    }

    /** The end is picked on the month/day/hour wheels and both times come back with RESULT_OK */
    @Test
    fun validityPeriodJob() {
        // From 2027/01/10 08 to 2027/01/12 18 is 58 hours, within the 720-hour limit.
        val activity = start("2027/01/10 08", "2027/01/12 18", 720)
        activity.findViewById<View>(R.id.ly_end_time).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirms the wheels at their starting positions, which the check below expects to match
        // the passed end.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val begin = activity.findViewById<TextView>(R.id.tv_start_time).text.toString()
        val end = activity.findViewById<TextView>(R.id.tv_end_time).text.toString()
        // Locale.ENGLISH keeps the parse independent of the device's default locale.
        val format = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH)
        assertTrue(format.parse(end)!!.after(format.parse(begin)))
        // Only the suffix is compared, so the year shown is not pinned.
        assertTrue(end.endsWith("/01/12 18"))

        activity.findViewById<View>(R.id.tv_save_date).performClick()
        val shadow = shadowOf(activity)
        // Saving finishes the screen synchronously, so no wait is needed before checking.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(begin, shadow.resultIntent.getStringExtra("temporary_start_time"))
        assertEquals(end, shadow.resultIntent.getStringExtra("temporary_end_time"))
    }

    /** A period longer than the panel allows is not returned */
    @Test
    fun periodOverTheLimitStaysOpen() {
        // From the 10th at 08 to the 15th at 08 is 120 hours, well over the 24-hour maximum.
        val activity = start("2027/01/10 08", "2027/01/15 08", 24)
        activity.findViewById<View>(R.id.tv_save_date).performClick()
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
