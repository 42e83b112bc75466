/*
 * Drives the supplement light screen under Robolectric against a LoopbackServer, whose answer
 * lambda maps each request key (method then path, such as "GET ...") to a reply body. open starts
 * that server, points IsapiHolder.baseUrl at it, and launches the activity with a serial and the
 * comma-separated supplement options, so the screen's first read reaches the loopback. Replies are
 * handled on the main looper, so each test polls with idleUntil before asserting. stop shuts the
 * server down and resets the base URL, so the next test starts without a stale address.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.library.view.CustomProgressBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder
import unnamed.R

/** Supplement light adjust: the screen reads the channel's light from the device and writes each choice at once. */
@RunWith(RobolectricTestRunner::class)
class DoubleLightAdjustActivityTest {

    /**
     * Nullable because the server is only started inside open; stop uses a safe call, so a test
     * that fails before open does not throw a second error.
     */
    private var server: LoopbackServer? = null

    @After
    fun stop() {
        server?.stop()
        // IsapiHolder.baseUrl is shared static state, so it is emptied here; otherwise the next
        // test would keep the address of a stopped server.
        IsapiHolder.baseUrl = ""
    }

    /**
     * Polls for up to five seconds, sleeping 20 ms and then draining the main looper each round so
     * callbacks posted from reply threads run. It returns on timeout without failing and leaves
     * the caller's assertion to report it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(answer: (String) -> String): DoubleLightAdjustActivity {
        server = LoopbackServer(answer).begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        // With only close, irLight and whiteLight offered, the first test expects the smart light
        // row to stay hidden.
        val intent = Intent(RuntimeEnvironment.getApplication(), DoubleLightAdjustActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", "DL001")
            .putExtra("EXTRA_SUPPLEMENT_OPT", "close,irLight,whiteLight")
        return Robolectric.buildActivity(DoubleLightAdjustActivity::class.java, intent).setup().get()
    }

    @Test
    fun supplementLightModeIsReadAndTheChosenModeWrittenToTheDevice() {
        // Every GET gets the same light state (IR mode, IR brightness 40, white brightness 60),
        // and every other request gets statusCode 1, so the PUT sent on a mode change is accepted.
        val activity = open { key ->
            if (key.startsWith("GET")) {
                """{"SupplementLight":{"supplementLightMode":"irLight","irLightBrightness":40,"whiteLightBrightness":60}}"""
            } else {
                """{"statusCode":1}"""
            }
        }
        val irBox = activity.findViewById<CheckBox>(R.id.black_white_night_cb)
        idleUntil { irBox.isChecked }
        assertTrue(irBox.isChecked)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.black_white_night__seekbar_layout).visibility)
        // 40 is the irLightBrightness from the GET reply, so the IR slider shows the device's
        // value rather than a default.
        assertEquals(40, activity.findViewById<CustomProgressBar>(R.id.black_white_night_seekbar).getSensitityNum())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_smart_light).visibility)

        // Tapping the white light row should write at once; the test waits for the first PUT key
        // rather than a fixed delay.
        activity.findViewById<View>(R.id.full_color_night_layout).performClick()
        idleUntil { server!!.requests.any { it.key.startsWith("PUT") } }
        val put = server!!.requests.first { it.key.startsWith("PUT") }
        assertEquals("PUT /ISAPI/Image/channels/1/supplementLight", put.key)
        assertTrue(put.body, put.body.contains("\"SupplementLight\""))
        assertTrue(put.body, put.body.contains("\"supplementLightMode\":\"whiteLight\""))
        assertTrue(activity.findViewById<CheckBox>(R.id.full_color_night_cb).isChecked)
        // The two mode boxes behave as one choice: checking white light clears IR.
        assertEquals(false, irBox.isChecked)
    }

    @Test
    fun noAnswerFromTheDeviceShowsTheRetryRowAndSavesNothing() {
        // An empty body for every request makes the read fail, which should switch the screen to
        // the retry row and hide the content.
        val activity = open { "" }
        val retry = activity.findViewById<View>(R.id.ll_retry_layout)
        idleUntil { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_content).visibility)
        activity.findViewById<View>(R.id.double_light_btn).performClick()
        // A single drain is enough here because a save that sends nothing posts no network work;
        // the assertion is that no PUT reached the server.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server!!.requests.none { it.key.startsWith("PUT") })
    }
}
