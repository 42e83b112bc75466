/*
 * Robolectric tests of the local settings screen's flow limit and voice push switches, which read
 * and write AppContextHolder and GuideSettings directly. Each test sets those values first and
 * then builds SetActivity without an intent. It clicks a control and checks both the stored value
 * and the views that follow it.
 */
package com.hikvision.hikconnect.localmgt.set

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.GuideSettings
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class SetActivityTest {

    @Test
    fun localSettingsFlowLimitIsSwitchedOnAndSetThroughTheLimitScreen() {
        // With the limit off and a total of 0, the limit row starts hidden.
        AppContextHolder.netWarnEnabled = false
        AppContextHolder.totalFlow = 0
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        assertEquals(View.GONE, set.findViewById<View>(R.id.flow_set_rl).visibility)

        set.findViewById<Button>(R.id.set_flow_limit_btn).performClick()
        assertTrue(AppContextHolder.netWarnEnabled)
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.flow_set_rl).visibility)

        set.findViewById<Button>(R.id.flow_set_btn).performClick()
        val open = shadowOf(set).nextStartedActivityForResult
        assertEquals(NetWarnActivity::class.java.name, open.intent.component!!.className)
        val limit = Robolectric.buildActivity(NetWarnActivity::class.java, open.intent).setup().get()
        // The test sets the limit screen's field and calls confirm() directly; confirm sets
        // RESULT_OK and a result intent.
        limit.flowEdit.setText("300")
        limit.confirm()
        assertEquals(Activity.RESULT_OK, shadowOf(limit).resultCode)

        shadowOf(set).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(limit).resultIntent)
        // The amount is shown with an MB suffix and stored as the plain number 300.
        assertEquals("300MB", set.findViewById<TextView>(R.id.flow_tv).text.toString())
        assertEquals(300, AppContextHolder.totalFlow)
    }

    @Test
    fun voicePushSwitchClosesAndHidesTheAlarmVoiceEntry() {
        GuideSettings.VOICE_PUSH.set("OPEN")
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<ImageButton>(R.id.voice_push_button).performClick()
        // A click while voice push is OPEN stores CLOSE and hides the alarm voice row at once.
        assertEquals("CLOSE", GuideSettings.VOICE_PUSH.get())
        assertEquals(View.GONE, set.findViewById<View>(R.id.voice_notification_set_layout).visibility)
    }
}
