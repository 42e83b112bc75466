/*
 * Checks that MicphoneVoiceActivity reads a channel's input and output volume from an ISAPI
 * endpoint and writes a new input volume back. The LoopbackServer answers GET requests with
 * volumes 40 and 60 and any other request with the statusCode held in putStatus. open() waits
 * until the loading view is gone, which follows the GET reply. slide() then sets the seek bar and
 * fires its stop-tracking callback, so the tests can assert on the PUT body, the shown value and
 * the inputVolume field, including the case where a refused PUT leaves 40 in place.
 */
package com.hikvision.hikconnect.devicesetting.micphone

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import org.junit.After
import org.junit.Assert.assertEquals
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
class MicphoneVoiceActivityTest {

    private var putStatus = 1
    /**
     * Routes by method only: every GET gets the volume document and every other request the
     * status, whatever the path.
     */
    private val server = LoopbackServer { key ->
        if (key.startsWith("GET")) """{"Volume":{"inputVolume":40,"outputVolume":60}}""" else """{"statusCode":$putStatus}"""
    }.begin()

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
    }

    /** Runs the main looper until [done] holds: the device answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(): MicphoneVoiceActivity {
        IsapiHolder.baseUrl = server.baseUrl
        val intent = Intent(RuntimeEnvironment.getApplication(), MicphoneVoiceActivity::class.java)
            .putExtra(MicphoneVoiceActivity.EXTRA_DEVICE_SERIAL, "DB1")
            .putExtra(MicphoneVoiceActivity.EXTRA_GENERAL_VOICE, true)
            .putExtra(MicphoneVoiceActivity.EXTRA_VOICE_TYPE, 2)
        val activity = Robolectric.buildActivity(MicphoneVoiceActivity::class.java, intent).setup().get()
        // The spinner hides once the GET reply is handled, so callers can read server.requests[0]
        // and the shown value right away.
        waitFor { activity.findViewById<View>(R.id.micphone_voice_loading).visibility == View.GONE }
        return activity
    }

    private fun slide(activity: MicphoneVoiceActivity, value: Int) {
        val bar = activity.findViewById<SeekBar>(R.id.micphone_voice_seekbar)
        bar.progress = value
        // Setting progress alone is not enough; the listener's onStopTrackingTouch is called
        // directly, and the tests rely on that callback to send the PUT.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    @Test
    fun microphoneVolumeIsReadAndSet() {
        val activity = open()
        assertEquals("GET /ISAPI/VideoIntercom/volume/channels/1", server.requests[0].key)
        assertEquals("40", activity.findViewById<TextView>(R.id.micphone_voice_value).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.micphone_voice_loading).visibility)

        slide(activity, 70)
        waitFor { activity.inputVolume == 70 }
        val put = server.requests[1]
        assertEquals("PUT /ISAPI/VideoIntercom/volume/channels/1", put.key)
        // The PUT carries the whole volume object: the new input 70 and the unchanged output 60
        // read by the GET.
        assertTrue(put.body, put.body.contains("\"inputVolume\":70") && put.body.contains("\"outputVolume\":60"))
        assertEquals("70", activity.findViewById<TextView>(R.id.micphone_voice_value).text.toString())
    }

    @Test
    fun aRefusedVolumeShowsTheOldOne() {
        putStatus = 4
        val activity = open()
        slide(activity, 90)
        waitFor { ShadowToast.getLatestToast() != null }
        // With putStatus 4, both the label and the field stay at the 40 read by the GET, not the
        // 90 slid to.
        assertEquals("40", activity.findViewById<TextView>(R.id.micphone_voice_value).text.toString())
        assertEquals(40, activity.inputVolume)
    }
}
