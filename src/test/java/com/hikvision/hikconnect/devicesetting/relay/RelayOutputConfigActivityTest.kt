/*
 * Tests RelayOutputConfigActivity against a LoopbackServer that lists two relay outputs on GET and
 * answers a PUT with the statusCode held in putStatus. @Before points IsapiHolder at the server
 * and saves device RL100. open() launches the screen for relay id 1 and waits until the relay name
 * is filled in. pickDuration() opens the duration dialog, moves its LoopView to a position and
 * confirms, which sends the PUT. The tests then check the request path and body, and whether the
 * shown duration changed or, after a refused PUT, stayed at the old value.
 */
package com.hikvision.hikconnect.devicesetting.relay

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.library.view.loopview.LoopView
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class RelayOutputConfigActivityTest {

    private var putStatus = 1
    /**
     * The outputs are listed with id 2 first, so seeing Door shows the screen picks the entry by
     * id 1 rather than by position.
     */
    private val server = LoopbackServer { key ->
        if (key.startsWith("GET")) """{"OutputList":[{"id":2,"name":"Gate","duration":10},{"id":1,"name":"Door","duration":5}]}"""
        else """{"statusCode":$putStatus}"""
    }.begin()

    @Before
    fun device() {
        IsapiHolder.baseUrl = server.baseUrl
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "RL100" })
    }

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice("RL100")
    }

    /** Runs the main looper until [done] holds: the device answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(): RelayOutputConfigActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RelayOutputConfigActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "RL100")
            .putExtra(".EXTRA_RELAY_ID", 1)
        val activity = Robolectric.buildActivity(RelayOutputConfigActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView?>(R.id.relay_name_text)?.text?.isNotEmpty() == true }  // the detail stub inflates once the device answers
        return activity
    }

    private fun pickDuration(activity: RelayOutputConfigActivity, seconds: Int) {
        activity.findViewById<View>(R.id.relay_duration_layout).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // Position 0 is expected to produce duration 0 in the PUT and the always-open label.
        dialog.findViewById<LoopView>(R.id.loop_view).setCurrentPosition(seconds)
        dialog.findViewById<View>(R.id.determine_tv).performClick()
    }

    @Test
    fun relayOutputConfigShowsTheRelayAndSetsItAlwaysOpen() {
        val activity = open()
        assertEquals("GET /ISAPI/System/IO/outputs", server.requests[0].key)
        assertEquals("Door", activity.findViewById<TextView>(R.id.relay_name_text).text.toString())
        // The duration 5 from the GET is shown with an s suffix.
        assertEquals("5s", activity.findViewById<TextView>(R.id.relay_duration_text).text.toString())

        pickDuration(activity, 0)
        waitFor { activity.findViewById<TextView>(R.id.relay_duration_text).text.toString() == activity.getString(R.string.always_open) }
        val put = server.requests[1]
        assertEquals("PUT /ISAPI/System/IO/outputs/1", put.key)
        // The PUT resends the relay's name and id alongside the new duration.
        assertTrue(put.body, put.body.contains("\"duration\":0") && put.body.contains("\"name\":\"Door\"") && put.body.contains("\"id\":1"))
        assertEquals(activity.getString(R.string.always_open), activity.findViewById<TextView>(R.id.relay_duration_text).text.toString())
        // With always-open chosen, the tip under the duration is INVISIBLE, so it keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.relay_duration_tip_tv).visibility)
    }

    @Test
    fun aRefusedDurationKeepsTheOldOne() {
        // Set before open() so the PUT, which only happens after the dialog is confirmed, is
        // answered with 4.
        putStatus = 4
        val activity = open()
        pickDuration(activity, 30)
        waitFor { ShadowToast.getLatestToast() != null }
        // The label keeps 5s instead of showing the picked 30.
        assertEquals("5s", activity.findViewById<TextView>(R.id.relay_duration_text).text.toString())
        assertEquals(activity.getString(R.string.hc_public_operational_fail), ShadowToast.getTextOfLatestToast())
    }
}
