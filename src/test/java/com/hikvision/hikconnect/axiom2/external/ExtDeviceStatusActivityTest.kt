/*
 * Opens ExtDeviceStatusActivity for a siren and a repeater held by a panel started for each test,
 * checks the status rows read from the panel, then checks the settings screen it starts and the
 * extras it passes. open builds the main activity first and sends the device as
 * intent_external_device_info, and waitUntil pumps the main looper until the panel's values show.
 * The buttons extension collects the title bar's Button views so the last one can be clicked.
 */
package com.hikvision.hikconnect.axiom2.external

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import axiompanel.ExtDevicePanel
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingActivity
import com.hikvision.hikconnect.axiom2.extdev.SirenSettingActivity
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.R

/** A device's status screen reads the device's state from the panel and opens its settings. */
@RunWith(RobolectricTestRunner::class)
class ExtDeviceStatusActivityTest {

    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        // For a non-negative nanoTime this is S plus eight digits, e.g. a remainder of 123 gives
        // S10000123.
        val serial = "S" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial).startPanel()
        // Siren 3 with signal 75, charge 40 and tamper set, the values the status rows and the
        // settings extras are checked against.
        panel.extDevice.sirens.add(ExtDevicePanel.Siren(3, "Hall siren", "Q87654321").apply {
            signal = 75
            chargeValue = 40
            tamper = true
        })
        panel.extDevice.repeaters.add(ExtDevicePanel.Repeater(2, "Hall repeater", "Q12345678"))
        AppSession.getInstance().deviceId = serial
    }

    @After
    fun tearDown() = panel.stopPanel()

    /**
     * Checks the condition before each round, for up to 10 s in 20 ms steps, and idles the looper
     * once more at the end so work posted in the last round runs before the assertions; a timeout
     * returns silently.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The intent the main panel's device list builds for a device that is not a zone. */
    private fun open(device: DeviceInfo): ExtDeviceStatusActivity {
        // The main activity gives the intent an activity context.
        val main = Robolectric.buildActivity(Axiom2MainActivity::class.java).setup().get()
        val intent = Intent(main, ExtDeviceStatusActivity::class.java)
            .putExtra("intent_external_device_info", device)
        return Robolectric.buildActivity(ExtDeviceStatusActivity::class.java, intent).setup().get()
    }

    @Test
    fun sirenStatusLoadsAndOpensSettings() {
        // model and sirenColor travel in the DeviceInfo; the colour comes back in the settings
        // extras.
        val activity = open(DeviceInfo(ExtDevType.Siren, 3, "Hall siren").apply { model = "DS-PS1-E-WE"; sirenColor = "white" })
        waitUntil { activity.findViewById<TextView>(R.id.tv_signal).text.toString() == "75" }
        assertEquals("Q87654321", activity.findViewById<TextView>(R.id.tv_seq).text.toString())
        val rows = activity.statusList
        // The first row is the online state and is not highlighted.
        assertEquals(activity.getString(R.string.p03_status_online), rows[0].statusText)
        assertFalse(rows[0].highlighted)
        // A charge of 40 shows as 40%.
        assertEquals("40%", rows.single { it.labelRes == R.string.p03_status_battery }.statusText)
        assertTrue(rows.single { it.labelRes == R.string.p03_status_tamper }.highlighted)
        // Each status row has one adapter item.
        assertEquals(rows.size, activity.findViewById<RecyclerView>(R.id.rv_status).adapter!!.itemCount)

        // the title bar's settings button opens the siren's settings with what the panel reported
        activity.findViewById<TitleBar>(R.id.title_bar).buttons().last().performClick()
        // Read from the shadow; the next activity is only recorded, not run.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SirenSettingActivity::class.java.name, next.component?.className)
        assertEquals("Q87654321", next.getStringExtra("seq_key"))
        assertEquals("white", next.getStringExtra("siren_color_key"))
        // The default -1 makes a missing signal extra fail the check against 75.
        assertEquals(75, next.getIntExtra("com.hikvision.hikconnectEXTRA_SIGNAL", -1))
    }

    @Test
    fun repeaterStatusOpensRepeaterSettings() {
        val activity = open(DeviceInfo(ExtDevType.Repeater, 2, "Hall repeater"))
        waitUntil { activity.findViewById<TextView>(R.id.tv_seq).text.toString() == "Q12345678" }
        // Called directly rather than through the title bar.
        activity.openDeviceSettings()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RepeaterSettingActivity::class.java.name, next.component?.className)
        assertEquals(2, next.getIntExtra("repeater_id_key", -1))
        // false is the default, so a missing online extra fails.
        assertTrue(next.getBooleanExtra("online_key", false))
    }
}

/**
 * Returns every Button under this group in child order, searching each nested group before the
 * next sibling, so last() picks the last one in that order and throws NoSuchElementException when
 * there is none.
 */
private fun android.view.ViewGroup.buttons(): List<Button> {
    val out = ArrayList<Button>()
    for (i in 0 until childCount) {
        val c = getChildAt(i)
        if (c is Button) out.add(c)
        if (c is android.view.ViewGroup) out.addAll(c.buttons())
    }
    return out
}
