/*
 * Opens the siren settings screen the way the main screen does, through
 * SirenSettingActivity.start, then checks that the heartbeat row shows the panel's value and that
 * picking an option writes to the chosen siren only. The JUnit rule session owns the panel and
 * supplies waitUntil, which the test polls until the screen reflects the panel's answer. setUp
 * adds two sirens so the write to siren 2 can be checked against siren 1, which was not picked.
 */
package com.hikvision.hikconnect.axiom2.extdev

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import axiompanel.PanelSession
import axiompanel.ExtDevicePanel
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A siren's settings load from the panel, and its heartbeat interval is changed from the list. */
@RunWith(RobolectricTestRunner::class)
class SirenSettingActivityTest {

    /**
     * The serial differs between runs: for a non-negative nanoTime the remainder is 0 to
     * 89_999_998, so the number has eight digits; a remainder of 5 gives S10000005.
     */
    @get:Rule
    val session = PanelSession("S" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString())

    /**
     * A getter, so each use reads the panel the rule holds at that moment.
     */
    private val panel get() = session.panel

    @Before
    fun setUp() {
        panel.extDevice.sirens.add(ExtDevicePanel.Siren(1, "Hall siren", "Q11111111"))
        panel.extDevice.sirens.add(ExtDevicePanel.Siren(2, "Yard siren", "Q22222222"))
    }

    @Test
    fun sirenHeartbeatIsChanged() {
        // opened from the panel's screens, for the second siren
        val main = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        // The first argument, 2, is the Yard siren added in setUp; start launches from main, so
        // the intent is then taken from main's shadow.
        SirenSettingActivity.start(2, main, "DS-PS1-E-WE", "Yard siren", "Q22222222", "white")
        val intent: Intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(SirenSettingActivity::class.java, intent).setup().get()
        // The screen's root is expected to be a LinearLayout whose second child, index 1, is the
        // heartbeat row.
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val heartbeat = content.getChildAt(1) as TextView
        // The value arrives from the panel after setup, so the assertion waits for it first.
        session.waitUntil { heartbeat.text.toString() == "60" }
        assertEquals("60", heartbeat.text.toString())
        assertEquals(listOf("30", "60", "120", "300"), activity.heartbeatOptions.map { it.value })

        // the third option (120 s) is written to that siren only
        heartbeat.performClick()
        // Runs the posted click so the options dialog exists before it is fetched.
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Position 2 of 30, 60, 120, 300 is 120; the click passes the adapter's view so the list's
        // item-click listener runs.
        sheet.listView.performItemClick(sheet.listView.adapter.getView(2, null, sheet.listView), 2, 0)
        session.waitUntil { heartbeat.text.toString() == "120" }
        // Siren 1 keeps 60 and siren 2 now has 120, in the order setUp added them.
        assertEquals(listOf(60, 120), panel.extDevice.sirens.map { it.heartBeatInterval })
        assertEquals("120", heartbeat.text.toString())
    }
}
