/*
 * Before each test, starts a panel object under a fresh serial with two subsystems and two zones,
 * and saves an online device with that serial. The test opens AcuSenceMainActivity for the serial
 * and polls until the presenter has loaded both zones. It then checks the ZoneFragment and
 * SubsysFragment lists, the arming that the away-arm button sends to the panel, and the zone
 * filter of onSubsysSelected. tearDown stops the panel and removes the device, so every setUp is
 * matched by that cleanup.
 */
package com.hikvision.hikconnect.acusence.main

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import kotlinx.android.synthetic.main.activity_acusence_main.iv_away_arm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.R

/** The AcuSense main screen lists the device's partitions and channels and arms all partitions. */
@RunWith(RobolectricTestRunner::class)
class AcuSenceMainActivityTest {

    private lateinit var panel: AxiomPanelStandIn
    private lateinit var serial: String

    @Before
    fun setUp() {
        // Gives an eight-digit serial that differs from run to run. For example, a nanoTime of
        // 123456789012 leaves 66790383 after the remainder, plus 10000000 gives 76790383, so the
        // serial is "A76790383".
        serial = "A" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial).startPanel()
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        // The third Zone argument ties the zone to a subsystem id; the last check depends on this,
        // since selecting subsystem 2 leaves only "Gate".
        panel.zones.add(AxiomPanelStandIn.Zone(1, "Door", 1))
        panel.zones.add(AxiomPanelStandIn.Zone(2, "Gate", 2))
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = serial
            deviceInfo.name = "AcuSense NVR"
            deviceInfo.status = 1
        })
    }

    @After
    fun tearDown() {
        panel.stopPanel()
        DeviceManager.removeDevice(serial)
    }

    /**
     * Polls the condition for up to ten seconds and runs main-looper tasks between checks, because
     * loading and arming finish asynchronously. It does not fail on timeout; the assertions after
     * it do. The final idle runs any task posted after the condition became true.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun acuSenceMainListsPartitionsChannelsAndArms() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AcuSenceMainActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", serial)
        val activity = Robolectric.buildActivity(AcuSenceMainActivity::class.java, intent).setup().get()
        waitUntil { activity.presenter.allZones.size == 2 }
        val zonePage = activity.supportFragmentManager.fragments.filterIsInstance<ZoneFragment>().single()
        // rvChannels is nullable; the !! turns a missing list or adapter into a
        // NullPointerException that fails the test.
        assertEquals(2, zonePage.rvChannels!!.adapter!!.itemCount)
        // the device's two partitions
        val subsysPage = activity.supportFragmentManager.fragments.filterIsInstance<SubsysFragment>().single()
        assertEquals(2, subsysPage.view!!.findViewById<RecyclerView>(R.id.rv_subsys).adapter!!.itemCount)

        // away arm of the whole device: every partition is armed
        activity.iv_away_arm.performClick()
        // The arming value is read from the panel's own subsystem records, so this checks what
        // reached the panel, not what the screen draws.
        waitUntil { panel.subsystems.all { it.arming == "away" } }
        assertEquals(listOf("away", "away"), panel.subsystems.map { it.arming })

        // picking the second partition lists its channel only
        activity.onSubsysSelected(2)
        assertEquals(listOf("Gate"), activity.presenter.filteredZones.map { it.name })
    }
}
