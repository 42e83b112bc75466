/*
 * Checks that a card reader's settings load from a panel held by `PanelSession` and that its
 * packet-loss value can be changed from a list. `setUp` puts reader 4 on the panel. The test opens
 * the screen the way the main activity does, finds the packet-loss row by its position in the
 * layout, waits for the panel's value to load, then picks a new value and checks both the panel
 * and the screen.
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

/** A card reader's settings load from the panel, and its packet-loss count is changed from the list. */
@RunWith(RobolectricTestRunner::class)
class CardReaderSettingActivityTest {

    @get:Rule
    val session = PanelSession("C" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString())

    /**
     * A getter, so each access reads `session.panel` again rather than storing it once.
     */
    private val panel get() = session.panel

    @Before
    fun setUp() {
        panel.extDevice.cardReaders.add(ExtDevicePanel.CardReader(4, "Door reader", "K12345678"))
    }

    @Test
    fun cardReaderPacketLossIsChanged() {
        // opened from the panel's screens
        val main = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        // Reader id 4 matches the reader added in `setUp`, along with its model, name and serial.
        CardReaderSettingActivity.Navigator.start(4, main, "DS-PT1-WE", "Door reader", "K12345678")
        val intent: Intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(CardReaderSettingActivity::class.java, intent).setup().get()
        // The layout's root `LinearLayout` is the first child of the content view, and the
        // packet-loss row is its second child; the row is found by position because it is not
        // looked up by id.
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val packetLoss = content.getChildAt(1) as TextView
        // The value loads from the panel asynchronously, so the test waits for the initial "3"
        // before touching the row.
        session.waitUntil { packetLoss.text.toString() == "3" }
        assertEquals("3", packetLoss.text.toString())

        // the panel's range 1..5 is offered; the fifth (5) is written
        packetLoss.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Index 4 in the range 1..5 is the value 5.
        sheet.listView.performItemClick(sheet.listView.adapter.getView(4, null, sheet.listView), 4, 0)
        session.waitUntil { packetLoss.text.toString() == "5" }
        // The change reached the panel itself, not just the screen.
        assertEquals(5, panel.extDevice.cardReaders.single().exCommPacketLoss)
        assertEquals("5", packetLoss.text.toString())
    }
}
