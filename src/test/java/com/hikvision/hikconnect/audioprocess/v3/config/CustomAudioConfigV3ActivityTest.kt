/*
 * Checks that the custom audio config screen lists each camera of a saved device together with the
 * device's custom audio count, or shows a not-supported notice instead. A loopback server answers
 * the screen's requests: requests for capabilities get the current value of `capability`, and
 * every other request gets a list of two audios. `device()` points `IsapiHolder` at that server
 * and saves device NVR7 with cameras 1 and 2, and `stop()` undoes both after each test. `open()`
 * launches the activity for NVR7 and pumps the main looper until a result is on screen.
 */
package com.hikvision.hikconnect.audioprocess.v3.config

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class CustomAudioConfigV3ActivityTest {

    /**
     * This is a var that the server lambda reads on each request, so a test can reassign it before
     * `open()` to change the capability answer. By default the capability answer reports that
     * custom audio is supported.
     */
    private var capability = """{"AudioAlarmCap":{"isSupportCustomAudio":true,"isSupportCustomAudioURL":true}}"""
    /**
     * Any key containing "capabilities" gets the capability JSON; any other key gets two audios
     * (IDs 1 and 2), which is where the "(2)" in the row label comes from.
     */
    private val server = LoopbackServer { key ->
        if (key.contains("capabilities")) capability
        else """{"customAudioInfo":{"customAudioList":[{"customAudioID":1,"customAudioName":"a"},{"customAudioID":2,"customAudioName":"b"}]}}"""
    }.begin()

    @Before
    fun device() {
        // Sends the activity's requests to the loopback server rather than a real device.
        IsapiHolder.baseUrl = server.baseUrl
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "NVR7" })
        DeviceManager.saveCameras("NVR7", listOf(1, 2).map { no ->
            CameraInfoExt().apply { deviceSerial = "NVR7"; channelNo = no; cameraName = "Cam$no" }
        })
    }

    @After
    fun stop() {
        server.stop()
        // Clears the base URL that `device()` set, once the server behind it has stopped.
        IsapiHolder.baseUrl = ""
        // Undoes the `saveDevice` call in `device()`.
        DeviceManager.removeDevice("NVR7")
    }

    private fun open(): CustomAudioConfigV3Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomAudioConfigV3Activity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", "NVR7")
        // `setup()` drives the activity through create, start and resume before the wait loop
        // begins.
        val activity = Robolectric.buildActivity(CustomAudioConfigV3Activity::class.java, intent).setup().get()
        // Each answer reaches the screen through the main looper, and the count request starts only
        // after the capability answer is handled there: idle it until the list or the notice shows.
        val end = System.currentTimeMillis() + 15000
        // The loop stops as soon as a channel row exists, the notice is visible, or 15 s pass. On
        // a timeout the activity is returned as it is, and the test's assertions then fail.
        while (activity.findViewById<LinearLayout>(R.id.custom_audio_channel_list).childCount == 0 &&
            activity.findViewById<TextView>(R.id.custom_audio_not_supported).visibility != View.VISIBLE &&
            System.currentTimeMillis() < end) {
            // The short sleep gives the server's answer time to arrive before the looper is idled
            // again.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun customAudioConfigListsEachChannelWithTheDeviceAudioCount() {
        val activity = open()
        val list = activity.findViewById<LinearLayout>(R.id.custom_audio_channel_list)
        // There is one row per saved camera, so two rows for cameras 1 and 2.
        assertEquals(2, list.childCount)
        // The label is the camera name plus the number of audios in the list answer: "Cam1" and
        // two entries give "Cam1 (2)".
        assertEquals("Cam1 (2)", (list.getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.custom_audio_not_supported).visibility)
    }

    @Test
    fun deviceWithoutCustomAudioShowsNotSupported() {
        capability = """{"AudioAlarmCap":{"isSupportCustomAudio":false}}"""
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.custom_audio_not_supported).visibility)
        // A single recorded request shows that the count request never left once the capability
        // answer said no.
        assertEquals(1, server.requests.size)
    }
}
