/*
 * Checks the online upgrade list for the panel's devices. The list shows each device's name and
 * status, and an upgrade button only where an upgrade is offered. The helpers open the screen for
 * user 1, force the RecyclerView to lay out so rows can be read, and read text from a row. One
 * test starts a keypad upgrade and waits for the row to switch to Upgrading. The other makes the
 * panel refuse the upgrade and checks that the list is not reloaded.
 */
package com.hikvision.hikconnect.axiom2.setting.deviceupgrade

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class DeviceUpgradeActivityTest {

    @get:Rule
    val session = PanelSession("Q00000034")
    private val panel = session.panel

    /**
     * Set by open(); row() and text() must not be called before open() has run.
     */
    private lateinit var list: RecyclerView

    private fun open() {
        // as the settings home's "online upgrade" row opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceUpgradeActivity::class.java).putExtra("user_id_key", 1)
        val activity = Robolectric.buildActivity(DeviceUpgradeActivity::class.java, intent).setup().get()
        list = activity.findViewById(R.id.rv_upgrade_device)
        // Waits for the adapter to hold both devices the panel reports.
        session.waitUntil { list.adapter?.itemCount == 2 }
    }

    /**
     * Robolectric lays nothing out on its own: without measure and layout,
     * findViewHolderForAdapterPosition finds no holder. The 1000 by 2000 bounds are large enough
     * to bind both rows. Calling it again after the data changes returns a freshly bound row.
     */
    private fun row(position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Online upgrade: the panel's devices are listed with their state; a device's upgrade button starts its upgrade */
    @Test
    fun onlineUpgradeJob() {
        open()
        val keypad = row(0)
        assertEquals("Keypad 1", text(keypad, R.id.tv_name))
        assertEquals("Signal 92", text(keypad, R.id.tv_status))
        assertEquals(View.VISIBLE, keypad.findViewById<View>(R.id.tv_upgrade).visibility)
        // The second device is already upgraded, so its row offers no upgrade button.
        assertEquals("Upgraded", text(row(1), R.id.tv_status))
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.tv_upgrade).visibility)

        keypad.findViewById<View>(R.id.tv_upgrade).performClick()
        // The wait also checks the item count, because the list may be rebuilt after the upgrade
        // starts.
        session.waitUntil { list.adapter?.itemCount == 2 && text(row(0), R.id.tv_status) == "Upgrading" }

        // The panel itself records the keypad, module 0, as upgrading.
        assertEquals("upgrading", panel.upgrade.modules[0].status)
        assertEquals("Upgrading", text(row(0), R.id.tv_status))
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.tv_upgrade).visibility)
    }

    /** An upgrade the panel refuses leaves the list as it was */
    @Test
    fun refusedUpgradeKeepsTheList() {
        open()
        // the panel started the keypad's upgrade meanwhile, so it refuses another
        panel.upgrade.modules[0].status = "upgrading"

        row(0).findViewById<View>(R.id.tv_upgrade).performClick()
        session.waitUntil { ShadowToast.getLatestToast() != null }

        // Only the first list load reached the panel: a refused upgrade does not trigger a reload.
        assertEquals(1, panel.requests.count { it.startsWith("GET /ISAPI/SecurityCP/onlineUpgrade") })
        assertEquals("Signal 92", text(row(0), R.id.tv_status))
    }
}
