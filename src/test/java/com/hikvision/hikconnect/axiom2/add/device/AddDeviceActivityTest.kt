/*
 * Checks that `AddDeviceActivity`, started with the serial, type and model extras used for a
 * manual add, enrols a detector on the panel and then opens its zone settings. `open()` builds the
 * intent and the activity. Success is seen as the activity finishing; a refused add is seen as a
 * toast, with the activity still open and no next screen started. The `PanelSession` rule provides
 * the panel, and `setUp` adds area 1 to it.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class AddDeviceActivityTest {

    @get:Rule
    val session = PanelSession("Q00000326")
    private val panel = session.panel

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Area 1"))
    }

    /** The Intent manual add builds for a device of [type] with [serial]. */
    private fun open(type: String, serial: String?): AddDeviceActivity {
        // These are the three extras the activity reads: serial, type and model.
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddDeviceActivity::class.java)
            .putExtra("device_id_key", serial)
            .putExtra("device_type_key", type)
            .putExtra("device_model_key", "DS-PDMC-EG2-WE")
        // The add starts during `setup()`, with no further call from the test.
        return Robolectric.buildActivity(AddDeviceActivity::class.java, intent).setup().get()
    }

    /** A detector added by hand is enrolled on the panel by its serial and model, then its zone's settings open */
    @Test
    fun manualAddEnrolsTheDetectorJob() {
        val activity = open("Detector", "D12345678")
        // On success the activity finishes after starting the settings screen, so finishing marks
        // the end of the add.
        session.waitUntil { activity.isFinishing }

        // `single` fails when zero zones or more than one zone carry the serial.
        val zone = panel.zones.single { it.seq == "D12345678" }
        // The model extra is stored on the zone as its `detectorType`.
        assertEquals("DS-PDMC-EG2-WE", zone.detectorType)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DefendZoneSettingListActivity::class.java.name, next.component?.className)
        assertEquals(zone.id, next.getIntExtra("zone_id_key", -1))
    }

    /** A device the panel does not enrol is reported, and no settings open */
    @Test
    fun refusedAddIsReported() {
        // A null serial leaves the extra empty of a value, and the panel does not enrol the
        // device.
        val activity = open("Detector", null)
        // The wait ends on the first toast, which is the failure report.
        session.waitUntil { ShadowToast.getTextOfLatestToast() != null }

        // The toast text is the retry string taken from the activity's own resources.
        assertEquals(activity.getString(R.string.add_failed_try_again), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
