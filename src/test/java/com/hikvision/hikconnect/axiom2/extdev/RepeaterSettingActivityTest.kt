/*
 * Checks that a repeater's settings load from a panel started in `setUp`, that its heartbeat
 * interval can be changed, and that the repeater can be deleted. `setUp` adds repeater 2 to the
 * panel and sets `AppSession`'s device id to the panel's serial. `waitUntil` pumps the main looper
 * for up to 10 s and always idles once more at the end. The test opens the screen as the main
 * activity does, changes the heartbeat through the option sheet, then confirms the delete and
 * checks that the panel has no repeaters left.
 */
package com.hikvision.hikconnect.axiom2.extdev

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import axiompanel.AxiomPanelStandIn
import axiompanel.ExtDevicePanel
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.SettingItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.R

/** A repeater's settings load from the panel; its heartbeat is changed and it is deleted. */
@RunWith(RobolectricTestRunner::class)
class RepeaterSettingActivityTest {

    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        // The serial is "R" plus 10,000,000 plus `nanoTime % 89,999,999`; for example, a remainder
        // of 5 gives "R10000005".
        val serial = "R" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial).startPanel()
        panel.extDevice.repeaters.add(ExtDevicePanel.Repeater(2, "Hall repeater", "Q12345678"))
        // Sets the session's device id to this panel's serial.
        AppSession.getInstance().deviceId = serial
        AppSession.getInstance().remotePermission = null
    }

    @After
    fun tearDown() = panel.stopPanel()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The final idle runs any work posted by the last answer, including when the loop ends on
        // a timeout.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun repeaterSettingsLoadChangeAndDelete() {
        // opened from the panel's device list
        val main = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        // Repeater id 2 matches the repeater added in `setUp`.
        RepeaterSettingActivity.start(2, main, "DS-PR1-WE")
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(RepeaterSettingActivity::class.java, intent).setup().get()
        val heart = activity.findViewById<SettingItemView>(R.id.heart_item)
        // The heartbeat row turns visible only once the settings have loaded, so it marks the end
        // of the load.
        waitUntil { heart.visibility == View.VISIBLE }
        assertEquals("Hall repeater", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        // 60 s is the heartbeat the panel reports before any change, shown in the formatted
        // interval text.
        assertEquals(StringUtils.formatInterval(60), heart.getContent().toString())
        assertEquals("3", activity.findViewById<SettingItemView>(R.id.heart_beat_loss_item).getContent().toString())

        // heartbeat: the panel's options are offered; the third (120 s) is written
        heart.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        sheet.listView.performItemClick(sheet.listView.adapter.getView(2, null, sheet.listView), 2, 0)
        waitUntil { heart.getContent().toString() == StringUtils.formatInterval(120) }
        assertEquals(120, panel.extDevice.repeaters.single().heartBeatInterval)
        assertEquals(StringUtils.formatInterval(120), heart.getContent().toString())

        activity.findViewById<View>(R.id.btn_del).performClick()
        // The delete confirmation is a framework `android.app.AlertDialog`, unlike the AppCompat
        // option sheet used for the heartbeat.
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The activity finishes once the delete has gone through, so the wait ends there.
        waitUntil { activity.isFinishing }
        assertTrue(panel.extDevice.repeaters.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
