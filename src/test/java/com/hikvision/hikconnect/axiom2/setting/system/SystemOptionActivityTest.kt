/*
 * Checks the system options screen. setUp seeds the panel's management, device time and advanced
 * (arming) settings together with their capabilities. open() builds the screen with or without the
 * only-system-volume flag. In the full mode there are four tabs; the test switches forced arming
 * of faulty zones on and saves an extra arming fault check. In the volume-only mode there is one
 * tab, and the test checks that only the two management requests reach the panel.
 */
package com.hikvision.hikconnect.axiom2.setting.system

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.PanelSession
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class SystemOptionActivityTest {

    @get:Rule
    val session = PanelSession("Q00000023")
    private val panel = session.panel

    @Before
    fun setUp() {
        IsapiDataCache.cache.clear()
        // The management capability offers forced arming of faulty zones, word voice, and a volume
        // range from 0 to 10.
        panel.systemOption.manageCap.apply {
            addProperty("zonesfaultArming", true)
            addProperty("wordVoiceEnabled", true)
            add("sysVolume", JsonObject().apply { addProperty("min", 0); addProperty("max", 10) })
        }
        // Forced arming starts off and the volume starts at 6; the save must change the first and
        // keep the second.
        panel.systemOption.manage.apply {
            addProperty("zonesfaultArming", false)
            addProperty("wordVoiceEnabled", true)
            addProperty("sysVolume", 6)
        }
        panel.systemOption.deviceTime.apply {
            addProperty("permeterDelayTime", 30)
            addProperty("sounderTime", 120)
        }
        // The capability offers two arming fault checks, and only batteryLow is selected.
        panel.systemOption.advancedCap.apply {
            addProperty("armProcessEnabled", true)
            add("preventionOfArm", JsonObject().apply {
                add("opt", JsonArray().apply { add("batteryLow"); add("panelTamper") })
            })
        }
        panel.systemOption.advanced.apply {
            addProperty("armProcessEnabled", true)
            add("preventionOfArm", JsonArray().apply { add("batteryLow") })
        }
    }

    /** The intent the settings home opens the system options with. */
    private fun open(onlySysVolume: Boolean): SystemOptionActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SystemOptionActivity::class.java)
            .putExtra("intent_only_support_sys_volume", onlySysVolume)
        return Robolectric.buildActivity(SystemOptionActivity::class.java, intent).setup().get()
    }

    /** The management tab shows the panel's settings and switches forced arming of faulty zones on; the arming options tab saves the fault checks. */
    @Test
    fun systemOptionTabsJob() {
        val activity = open(false)
        // Four tabs appear when the flag is false.
        assertEquals(4, activity.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        // The wait covers at least seven GETs as well as the force-arm row becoming visible, so
        // all tabs have started their loads.
        session.waitUntil { panel.requests.count { it.startsWith("GET") } >= 7 && activity.fragments[0].view?.findViewById<View>(R.id.defenceAreaForceArmLl)?.visibility == View.VISIBLE }

        val management = activity.fragments[0].requireView()
        assertEquals(View.VISIBLE, management.findViewById<View>(R.id.defenceAreaForceArmLl).visibility)
        assertEquals("6", management.findViewById<TextView>(R.id.alarm_valume_value).text.toString())
        assertEquals(View.VISIBLE, management.findViewById<View>(R.id.alarmTimeLl).visibility)

        // Tapping the switch flips zonesfaultArming from false to true on the panel.
        management.findViewById<View>(R.id.defenceAreaForceArmIv).performClick()
        session.waitUntil { panel.systemOption.manage.get("zonesfaultArming").asBoolean }
        assertTrue(panel.systemOption.manage.get("zonesfaultArming").asBoolean)
        // The management save keeps sysVolume at 6 alongside the changed switch.
        assertEquals(6, panel.systemOption.manage.get("sysVolume").asInt)

        // Arming options: the panel's check list, with its one selected check; checking the tamper too and saving writes both.
        val indicator = activity.fragments[2] as com.hikvision.hikconnect.axiom2.setting.system.fragment.SystemIndicatorFragment
        session.waitUntil { indicator.faultDetectItems.size == 2 }
        // Items follow the capability's option order, with only the first one selected.
        assertEquals(listOf(true, false), indicator.faultDetectItems.map { it.selected })
        // The adapter's click listener is called directly with no view; position 1 ticks
        // panelTamper.
        indicator.armFaultAdapter!!.onItemClickListener.onItemClick(indicator.armFaultAdapter, null, 1)
        indicator.requireView().findViewById<View>(R.id.btn_save).performClick()
        // Waits until the saved list holds both checks.
        session.waitUntil { panel.systemOption.advanced.getAsJsonArray("preventionOfArm").size() == 2 }
        assertEquals(listOf("batteryLow", "panelTamper"), panel.systemOption.advanced.getAsJsonArray("preventionOfArm").map { it.asString })
    }

    /** With only the system volume offered, one tab remains and it reads just the management settings. */
    @Test
    fun onlySystemVolumeKeepsOneTab() {
        val activity = open(true)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        session.waitUntil { activity.fragments[0].view?.findViewById<TextView>(R.id.alarm_valume_value)?.text?.toString() == "6" }
        // The pause gives stray requests time to arrive before the exact set is compared;
        // comparing sets ignores repeats and order.
        Thread.sleep(200)
        assertEquals(
            setOf("GET /ISAPI/SecurityCP/Configuration/systemManage", "GET /ISAPI/SecurityCP/Configuration/systemManage/capabilities"),
            panel.requests.toSet()
        )
    }
}
