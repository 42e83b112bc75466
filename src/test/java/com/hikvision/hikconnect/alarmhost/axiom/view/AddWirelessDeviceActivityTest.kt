/*
 * Checks the rule that enables the submit button on the rename screen as the name text changes.
 * openFromService starts the screen the way the app does, through the alarm host service's
 * renameAlarmHost, then builds the captured intent into a real activity. needRegist, iid and
 * category are set directly on the activity. After each change a new text is entered so the screen
 * re-evaluates the button.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.AlarmHostService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The panel rename screen, opened by the alarm host service: the name field decides whether submit is enabled. */
@RunWith(RobolectricTestRunner::class)
class AddWirelessDeviceActivityTest {

    private fun openFromService(): AddWirelessDeviceActivity {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Nothing actually starts here; the start is recorded on the caller's shadow and collected
        // as nextStartedActivity.
        ARouter.getInstance().navigation(AlarmHostService::class.java).renameAlarmHost(caller, "S1")
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(AddWirelessDeviceActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AddWirelessDeviceActivity::class.java, intent).setup().get()
    }

    @Test
    fun aNameEnablesSubmitAndBlanksDoNot() {
        val activity = openFromService()
        val name = activity.findViewById<EditText>(R.id.name_et)
        val submit = activity.findViewById<Button>(R.id.submit_btn)
        val clear = activity.findViewById<ImageView>(R.id.clear_iv)

        name.setText("Hall")
        assertTrue(submit.isEnabled)
        assertEquals(View.VISIBLE, clear.visibility)

        // Whitespace-only text counts as blank. The clear icon becomes INVISIBLE, not GONE, so it
        // keeps its space.
        name.setText("  \t ")
        assertFalse(submit.isEnabled)
        assertEquals(View.INVISIBLE, clear.visibility)
    }

    @Test
    fun registrationNeedsAnIidAndNoCategoryBlocksSubmit() {
        val activity = openFromService()
        val name = activity.findViewById<EditText>(R.id.name_et)
        val submit = activity.findViewById<Button>(R.id.submit_btn)

        // With needRegist set, a name alone no longer enables submit until an iid is also set.
        activity.needRegist = true
        name.setText("Hall")
        assertFalse(submit.isEnabled)
        activity.iid = 4
        // The text differs from the previous value, so setting it re-runs the check with the new
        // iid.
        name.setText("Hall 2")
        assertTrue(submit.isEnabled)

        // A category of -1 disables submit even with a name and an iid.
        activity.category = -1
        name.setText("Hall 3")
        assertFalse(submit.isEnabled)
    }
}
