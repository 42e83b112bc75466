/*
 * Checks the fault detection tab on its own. start() hosts the fragment in a bare
 * AppCompatActivity and waits until the low-battery delay label is filled. setUp seeds the fault
 * check capability and its values. One test checks which rows are shown and switches the system
 * fault check on. The other links a camera, which makes the IPC check row appear.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import axiompanel.PanelSession
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.util.StringUtils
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
class FaultDetectFragmentTest {

    @get:Rule
    val session = PanelSession("Q00000024")
    private val panel = session.panel

    @Before
    fun setUp() {
        IsapiDataCache.cache.clear()
        // The capability offers the system fault check, the IPC check, and low-battery detection
        // with a delay range of 60 to 7200.
        panel.systemOption.faultCheckCap.apply {
            addProperty("systemfaultDetectEnabled", true)
            addProperty("ipcDetectEnabled", true)
            addProperty("batteryLowDetectionEnabled", true)
            add("batteryLowDelayTime", JsonObject().apply { addProperty("min", 60); addProperty("max", 7200) })
        }
        // The system fault check starts off and the low-battery delay starts at 600.
        panel.systemOption.faultCheck.apply {
            addProperty("systemfaultDetectEnabled", false)
            addProperty("ipcDetectEnabled", true)
            addProperty("batteryLowDetectionEnabled", true)
            addProperty("batteryLowDelayTime", 600)
        }
    }

    private fun start(): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FaultDetectFragment()
        // commitNow adds the fragment synchronously, so its view exists before the wait begins.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The filled delay label shows that the panel's answer has been applied to the view.
        session.waitUntil { fragment.requireView().findViewById<TextView>(R.id.batteryLowDelayTv).text.isNotEmpty() }
        return fragment.requireView()
    }

    /** The fault detection tab shows the panel's checks and switches the system fault check on */
    @Test
    fun faultDetectTabJob() {
        val root = start()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.systemFaultDetectLl).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.batteryLowDelayLl).visibility)
        assertEquals(StringUtils.getTimeFormat(600), root.findViewById<TextView>(R.id.batteryLowDelayTv).text.toString())
        // no camera is linked to the panel: the IPC check row stays hidden
        assertEquals(View.GONE, root.findViewById<View>(R.id.ipcDisconnectDetectLl).visibility)

        // Tapping the switch flips systemfaultDetectEnabled from false to true.
        root.findViewById<View>(R.id.systemFaultDetectIv).performClick()
        session.waitUntil { panel.systemOption.faultCheck.get("systemfaultDetectEnabled").asBoolean }
        // The change reaches the panel as a PUT, which is the last request the panel recorded.
        assertTrue(panel.requests.last().startsWith("PUT"))
        assertEquals(true, panel.systemOption.faultCheck.get("systemfaultDetectEnabled").asBoolean)
        // The save keeps the low-battery delay at 600.
        assertEquals(600, panel.systemOption.faultCheck.get("batteryLowDelayTime").asInt)
    }

    @Test
    fun linkedCameraShowsTheIpcCheck() {
        // Linking camera 1 to the panel is what makes the IPC check row visible, as the earlier
        // test shows it hidden without one.
        panel.systemOption.cameras.add(1)
        val root = start()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ipcDisconnectDetectLl).visibility)
    }
}
