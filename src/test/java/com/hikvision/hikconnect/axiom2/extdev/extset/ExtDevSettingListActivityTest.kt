/*
 * Drives ExtDevSettingListActivity for an output through its linked-area dialog and checks what
 * reaches the panel. openOutput launches the screen the way another activity does, through start,
 * and waits until the linked-area row is visible; pick then opens that row's dialog, clicks the
 * given positions and confirms. One test picks the second area and checks the panel and the row
 * text; the other confirms with nothing picked and expects a toast and no PUT.
 */
package com.hikvision.hikconnect.axiom2.extdev.extset

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import axiompanel.TransmitterPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class ExtDevSettingListActivityTest {

    @get:Rule
    val session = PanelSession("Q00000036")
    /**
     * Initialized after session, since Kotlin initializes properties in declaration order.
     */
    private val panel = session.panel

    @Before
    fun setUp() {
        // Areas 1 Home and 2 Garage give the dialog two rows, so position 1 is Garage.
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
        panel.zoneSetting.transmitters.transmitters.add(TransmitterPanel.Transmitter(2, "Gate input", 5))
    }

    private fun openOutput(): ExtDevSettingListActivity {
        // as the device status screen opens an output: -1 first, its id as the output id
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ExtDevSettingListActivity.start(-1, opener, null, "Output 5", accessModuleId = 5, outputId = 5)
        val intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(ExtDevSettingListActivity::class.java, intent).setup().get()
        // Waits for the linked-area row to show, since pick clicks it.
        session.waitUntil { activity.findViewById<View>(R.id.ll_linked_subsys).visibility == View.VISIBLE }
        return activity
    }

    private fun pick(activity: ExtDevSettingListActivity, vararg positions: Int) {
        activity.findViewById<View>(R.id.ll_linked_subsys).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Clicks go straight to the dialog's list with no view and the id equal to the position;
        // with no positions nothing is clicked.
        positions.forEach { dialog.listView.performItemClick(null, it, it.toLong()) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Output settings: the output's linked areas are picked in the dialog and sent to the panel */
    @Test
    fun outputLinkedAreasJob() {
        val activity = openOutput()
        // No area is linked before a pick, so the row starts empty.
        assertEquals("", activity.findViewById<TextView>(R.id.tv_linked_subsys).text.toString())

        pick(activity, 1)
        // Waits until the presenter's output info holds area 2, the area at position 1.
        session.waitUntil { activity.presenter.outputInfo?.subSystem == listOf(2) }

        // The panel stored output 5's subSystem as [2].
        assertEquals("[2]", panel.zoneSetting.transmitters.outputs[5]!!.get("subSystem").toString())
        // The row shows the area's name, not its id.
        assertEquals("Garage", activity.findViewById<TextView>(R.id.tv_linked_subsys).text.toString())
    }

    /** An output follows at least one area: an empty pick is refused on the screen and nothing is sent */
    @Test
    fun emptyPickIsRefused() {
        val activity = openOutput()

        pick(activity)
        session.waitUntil { ShadowToast.getLatestToast() != null }

        assertEquals("Select at least 1", ShadowToast.getTextOfLatestToast())
        // No PUT reached the panel, so the refusal happened before any request.
        assertFalse(panel.requests.any { it.startsWith("PUT") })
    }
}
