/*
 * Robolectric tests for the signal test screen of zone 3, run against a simulated panel. setUp
 * places an AlarmHostCap with minRXSignal 100 in IsapiDataCache before each activity starts.
 * tearDown stops the panel and removes that entry so later tests do not inherit it. The first test
 * seeds a signal value so the zone answers, then toggles the test button on and off, checking the
 * panel's detecting set and the labels. The second test seeds nothing, so the zone looks asleep.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.constant.TestDevType
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SignalTestActivityTest {

    @get:Rule
    val session = PanelSession("Q00000002")
    private val panel = session.panel

    @Before
    fun setUp() {
        // The cache is keyed by the class name, and the activity reads its capability from there.
        IsapiDataCache.dataMap[AlarmHostCap::class.java.name] = AlarmHostCap().apply {
            securityCPCap = AlarmHostCap.SecurityCPCap().apply { minRXSignal = 100 }
        }
    }

    @After
    fun tearDown() {
        panel.stopPanel()
        IsapiDataCache.dataMap.remove(AlarmHostCap::class.java.name)
    }

    /** The Intent a device settings screen builds for a zone's signal test. */
    private fun start(): SignalTestActivity {
        // The extras give device id 3, the zone device type, a signal of 90 and the "RX" signal
        // type.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SignalTestActivity::class.java)
            .putExtra("ext_dev_id_key", 3)
            .putExtra("ext_dev_type_key", TestDevType.zone.name)
            .putExtra("ext_signal_strength", 90)
            .putExtra("ext_real_signal", 90)
            .putExtra("ext_signal_type", "RX")
        return Robolectric.buildActivity(SignalTestActivity::class.java, intent).setup().get()
    }

    /** An awake zone is put into detection, its signal is read, and the test is stopped again */
    @Test
    fun signalTestJob() {
        // The key joins the device type and id. Having a value here is what makes zone 3 answer;
        // the sleeping test leaves it unset.
        panel.zoneUser.signals["zone:3"] = 110
        val activity = start()
        // The test waits until the activity has requested zone 3's signal strength before checking
        // the screen.
        session.waitUntil { panel.requests.contains("GET /ISAPI/SecurityCP/status/signalStrength/zone/3") }
        val button = activity.findViewById<Button>(R.id.testSwitchBtn)
        assertTrue(button.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.signal_strength_tv).visibility)

        button.performClick()
        // The label changes to the stop text once detection has started, and the panel then lists
        // "zone:3" as detecting.
        session.waitUntil { button.text.toString() == activity.getString(R.string.stop_tv) }
        assertEquals(activity.getString(R.string.stop_tv), button.text.toString())
        assertTrue("zone:3" in panel.zoneUser.detecting)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.testingLl).visibility)

        button.performClick()
        // The second click ends detection, and the label returns to the start text.
        session.waitUntil { button.text.toString() == activity.getString(R.string.zone_test_start) }
        assertFalse("zone:3" in panel.zoneUser.detecting)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.testingLl).visibility)
    }

    /** A device that does not answer is asleep: the wake-up steps show and the test cannot start yet */
    @Test
    fun sleepingDeviceShowsWakeUpSteps() {
        val activity = start()
        // No signal is seeded, so the zone gives no reading and the activity shows the wake-up
        // scroll view.
        session.waitUntil { activity.findViewById<View>(R.id.scroll_view_sleep).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scroll_view_sleep).visibility)
        assertFalse(activity.findViewById<Button>(R.id.testSwitchBtn).isEnabled)
    }
}
