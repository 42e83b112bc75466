/*
 * Checks the area settings screen against an AxiomPanelStandIn that setUp starts and tearDown
 * stops. The panel is given area 1 with two zones, and AppSession is pointed at that panel and
 * area. start() opens the screen and waits until the zone status and the first delay are loaded.
 * answer() runs whichever picker the screen launched, applies a choice, and returns the picker's
 * result to the screen. The tests then wait for the panel to record a save and compare the stored
 * time config or linked zones.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.axiom2.util.StringUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class SubsystemSettingActivityTest {

    /**
     * Built fresh in each setUp and stopped in tearDown, so tests do not share its saves or
     * requests.
     */
    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        IsapiDataCache.cache.clear()
        // Zone statuses left from an earlier test would otherwise reach the screen.
        AppSession.getInstance().zoneStatusMap.clear()
        panel = AxiomPanelStandIn("Q00000122").startPanel()
        // The session's device id and current area must match the panel's serial and area 1, the
        // ones the panel serves.
        AppSession.getInstance().deviceId = "Q00000122"
        AppSession.getInstance().currentSubsystemId = 1
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Ground floor"))
        // Zone ids 0 and 1 both belong to area 1; the linked-zone picker labels id 1 as "2-Hall",
        // one above its id.
        panel.zones.add(AxiomPanelStandIn.Zone(0, "Door", 1))
        panel.zones.add(AxiomPanelStandIn.Zone(1, "Hall", 1))
    }

    @After
    fun tearDown() = panel.stopPanel()

    /**
     * Polls for up to 10000 ms, idling the main looper between checks; on timeout it returns
     * quietly and leaves the failure to the assertions.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    private fun start(): SubsystemSettingActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SubsystemSettingActivity::class.java)
            .putExtra("intent_sub_enable", true)
            .putExtra("intent_sub_name", "Ground floor")
        val activity = Robolectric.buildActivity(SubsystemSettingActivity::class.java, intent).setup().get()
        // The screen counts as loaded once the zone status request has gone out and the first
        // delay label has text.
        waitUntil { panel.requests.any { it.contains("/status/zones") } && activity.findViewById<TextView>(R.id.tv_delay1_time).text.isNotEmpty() }
        return activity
    }

    /** Runs the picker the settings screen started, lets [pick] choose, and hands its result back. */
    private fun <T : Activity> answer(settings: SubsystemSettingActivity, screen: Class<T>, pick: (T) -> Unit) {
        // nextStartedActivity takes the intent off the shadow's queue, so each answer() call sees
        // the picker launched just before it.
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        // The picker is built from the launch intent, so it gets exactly the extras the settings
        // screen sent.
        val picker = Robolectric.buildActivity(screen, started).setup().get()
        pick(picker)
        picker.findViewById<Button>(R.id.picker_save).performClick()
        val result = shadowOf(picker)
        // receiveResult passes the picker's code and data to the settings screen's result
        // handling, as a real return would.
        shadowOf(settings).receiveResult(started, result.resultCode, result.resultIntent)
    }

    /** The area's first entry delay is picked within the panel's range and saved to the panel */
    @Test
    fun subsystemEntryDelayJob() {
        val activity = start()
        // The panel starts with a first entry delay of 30.
        assertEquals(StringUtils.formatDuration(30), activity.findViewById<TextView>(R.id.tv_delay1_time).text.toString())

        activity.findViewById<View>(R.id.ly_delay1).performClick()
        answer(activity, TimeSelectActivity::class.java) { picker ->
            val wheel = picker.findViewById<NumberPicker>(R.id.time_picker)
            // The wheel's maximum of 255 comes from the panel's range; its starting value is the
            // current delay.
            assertEquals(255, wheel.maxValue)
            assertEquals(30, wheel.value)
            wheel.value = 45
        }
        // The save is checked first, then the label; the label may update only after the save
        // completes.
        waitUntil { panel.subsysTime.saves.isNotEmpty() }
        waitUntil { activity.findViewById<TextView>(R.id.tv_delay1_time).text.toString() == StringUtils.formatDuration(45) }

        // The key is read exactly as it is stored in the panel's time config.
        assertEquals(45, panel.subsysTime.time(1).get("enteyDelay1").asInt)
        assertEquals(StringUtils.formatDuration(45), activity.findViewById<TextView>(R.id.tv_delay1_time).text.toString())
    }

    /** The weekend days ticked in the picker become the area's weekend exception days on the panel */
    @Test
    fun weekendDaysPickedAreSaved() {
        val activity = start()
        activity.findViewById<View>(R.id.weekendSettingLl).performClick()
        answer(activity, WeekendSelectActivity::class.java) { picker ->
            val list = picker.findViewById<LinearLayout>(R.id.picker_list)
            // Seven boxes, one per weekday; indexes 5 and 6 are saved as Saturday and Sunday.
            assertEquals(7, list.childCount)
            (list.getChildAt(5) as CheckBox).isChecked = true
            (list.getChildAt(6) as CheckBox).isChecked = true
        }
        waitUntil { panel.subsysTime.saves.isNotEmpty() }

        val days = panel.subsysTime.time(1).getAsJsonArray("WeekCfg").map { it.asJsonObject.get("dayOfWeek").asString }
        assertEquals(listOf("Saturday", "Sunday"), days)
    }

    /** The zones ticked in the area picker are sent as the area's linked zones */
    @Test
    fun linkedZonesPickedAreSaved() {
        val activity = start()
        activity.findViewById<View>(R.id.associateAreaLl).performClick()
        answer(activity, LinkedAreaActivity::class.java) { picker ->
            val list = picker.findViewById<LinearLayout>(R.id.picker_list)
            // Ticking the box labelled "2-Hall", zone id 1, must send [1] as the linked zones.
            assertEquals("2-Hall", (list.getChildAt(1) as CheckBox).text.toString())
            (list.getChildAt(1) as CheckBox).isChecked = true
        }
        waitUntil { panel.subsystems[0].linkageZones != null }

        assertEquals(listOf(1), panel.subsystems[0].linkageZones!!.map { it.asInt })
    }

    /** A panel without the forced-arm option never offers it, also once auto arm is turned on */
    @Test
    fun forceArmRowStaysHiddenWithoutTheCapability() {
        val activity = start()
        // The capability offers no forced-arm option, so the row starts hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.force_arm_when_faults_Ll).visibility)
        // Turning auto arm on saves autoArmingEnable and shows the auto-arm time row; the
        // forced-arm row must still stay hidden.
        activity.findViewById<View>(R.id.iv_auto_arm).performClick()
        waitUntil { activity.findViewById<View>(R.id.ly_auto_arm_time).visibility == View.VISIBLE }
        assertEquals(true, panel.subsysTime.time(1).get("autoArmingEnable").asBoolean)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.force_arm_when_faults_Ll).visibility)
    }
}
