/*
 * Tests the SIM list screen against the session panel's dial state for each SIM slot. open builds
 * SimListActivity and waits until the main SIM box is checked, meaning the panel's state has been
 * loaded. One test taps the backup SIM and waits until the panel dials on slot 2 and the screen
 * agrees. The other removes slot 2 from the panel so the switch is refused, then checks that the
 * panel, screen and presenter still show the main SIM.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class SimListActivityTest {

    @get:Rule
    val session = PanelSession("Q00000032")
    private val panel = session.panel

    private fun open(): SimListActivity {
        // as the settings home's "mobile network" row opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), SimListActivity::class.java)
        val activity = Robolectric.buildActivity(SimListActivity::class.java, intent).setup().get()
        // The panel starts out dialing on slot 1, so the main box becoming checked is the loaded
        // state that both tests start from.
        session.waitUntil { activity.findViewById<CheckBox>(R.id.cb_sim_main).isChecked }
        return activity
    }

    /** Mobile network: the screen shows the SIM the panel dials on; a tap on the backup SIM turns the dial over to it */
    @Test
    fun simListSwitchJob() {
        val activity = open()
        assertFalse(activity.findViewById<CheckBox>(R.id.cb_sim_backup).isChecked)

        activity.findViewById<View>(R.id.ll_sim_backup).performClick()
        // Waits for both the panel and the checkbox, since they update separately.
        session.waitUntil { panel.sim.dialing[2] == true && activity.findViewById<CheckBox>(R.id.cb_sim_backup).isChecked }

        // Compares the whole map: slot 1 off and slot 2 on, with no other slots.
        assertEquals(mapOf(1 to false, 2 to true), panel.sim.dialing.toMap())
        assertTrue(activity.findViewById<CheckBox>(R.id.cb_sim_backup).isChecked)
        assertFalse(activity.findViewById<CheckBox>(R.id.cb_sim_main).isChecked)
    }

    /** A switch the panel refuses leaves the dial where it was */
    @Test
    fun refusedSwitchKeepsTheDial() {
        val activity = open()
        // Removed after loading, so the screen still offers the backup SIM but the panel cannot
        // switch to it.
        panel.sim.dialing.remove(2)

        activity.findViewById<View>(R.id.ll_sim_backup).performClick()
        session.waitUntil { ShadowToast.getLatestToast() != null }

        assertEquals(true, panel.sim.dialing[1])
        assertTrue(activity.findViewById<CheckBox>(R.id.cb_sim_main).isChecked)
        // The presenter's own state must also be unchanged, not only the checkboxes.
        assertEquals(true, activity.presenter.wirelessDial?.enabled)
        assertEquals(false, activity.presenter.wirelessDialBackup?.enabled)
    }
}
