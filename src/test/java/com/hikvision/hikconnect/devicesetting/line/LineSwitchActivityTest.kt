/*
 * Exercises LineSwitchActivity against a LoopbackServer that returns an ISAPI-style status JSON
 * whose statusCode comes from a mutable field read at answer time. open() points IsapiHolder at
 * the server and launches the activity with device L100 and a starting status of 0. Each test
 * clicks the switch and waits on the main looper, then checks either the PUT request and the
 * result handed back on back press, or that a refused change leaves the switch off with a failure
 * toast.
 */
package com.hikvision.hikconnect.devicesetting.line

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class LineSwitchActivityTest {

    /**
     * Read inside the server lambda on every answer, so a test can change it before open(); the
     * success test runs with 1.
     */
    private var statusCode = 1
    private val server = LoopbackServer { """{"statusCode":$statusCode,"statusString":"OK"}""" }.begin()

    @After
    fun stop() {
        server.stop()
        // Resets the shared holder so a later test does not send ISAPI calls to this stopped
        // server.
        IsapiHolder.baseUrl = ""
    }

    /** Runs the main looper until [done] holds: the device answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        // Sleeping before idling gives the server thread time to answer after a click; a timeout
        // does not throw.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(): Activity {
        IsapiHolder.baseUrl = server.baseUrl
        val intent = Intent(RuntimeEnvironment.getApplication(), LineSwitchActivity::class.java)
            .putExtra("line_switch_device", "L100")
            .putExtra("line_switch_status", 0)
        return Robolectric.buildActivity(LineSwitchActivity::class.java, intent).setup().get()
    }

    @Test
    fun lineSwitchTurnsTheLineOnAndReturnsTheStatus() {
        val activity = open()
        val button = activity.findViewById<HikSwitchButton>(R.id.sw_btn)
        assertFalse(button.isSwitchOn())

        button.performClick()
        waitFor { button.isSwitchOn() }
        assertEquals("PUT /ISAPI/System/Network/lineLink", server.requests[0].key)
        // The body is passed as the assertion message so a failing run prints what was actually
        // sent.
        assertTrue(server.requests[0].body, server.requests[0].body.contains("\"enabled\":true"))
        assertTrue(button.isSwitchOn())

        // Back press is what delivers the result: RESULT_OK plus the new status 1 under the same
        // extra key the intent used for input.
        activity.onBackPressed()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(1, result.resultIntent.getIntExtra("line_switch_status", -1))
    }

    @Test
    fun aRefusedChangeLeavesTheSwitchOff() {
        statusCode = 4
        val activity = open()
        val button = activity.findViewById<HikSwitchButton>(R.id.sw_btn)
        button.performClick()
        // The switch is expected not to change here, so the toast is the only sign that the answer
        // arrived.
        waitFor { ShadowToast.getLatestToast() != null }
        assertFalse(button.isSwitchOn())
        assertEquals(activity.getString(R.string.hc_public_operational_fail), ShadowToast.getTextOfLatestToast())
    }
}
