/*
 * Opens the supplement-light brightness screen for a saved device and checks both directions. The
 * seek bar must show the brightness stored on the device record. A finished drag must send a PUT
 * to the device and write the new value back into that record. The LoopbackServer answers
 * statusCode 1 to every request; stop resets IsapiHolder and removes device LB100.
 */
package com.hikvision.hikconnect.devicesetting.light

import android.content.Intent
import android.os.Looper
import android.widget.SeekBar
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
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

@RunWith(RobolectricTestRunner::class)
class LightBrightSettingActivityTest {

    private val server = LoopbackServer { """{"statusCode":1}""" }.begin()

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice("LB100")
    }

    /**
     * Sleeps before each idle so work from the server thread has time to post. It stops early once
     * done holds, after at most five seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun lightBrightnessIsReadAndSetOnTheDevice() {
        IsapiHolder.baseUrl = server.baseUrl
        val device = DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "LB100"
            statusInfo.optionals.brightness = 30
        }
        DeviceManager.saveDevice(device)
        val intent = Intent(RuntimeEnvironment.getApplication(), LightBrightSettingActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", "LB100")
        val activity = Robolectric.buildActivity(LightBrightSettingActivity::class.java, intent).setup().get()
        val bar = activity.findViewById<SeekBar>(R.id.seek_bar)
        // The bar starts at the 30 saved on the record before the screen opened.
        idleUntil { bar.progress == 30 }
        assertEquals(30, bar.progress)

        // Setting progress in code does not call onStopTrackingTouch, so the listener's stop
        // callback is invoked by hand to trigger the save.
        bar.progress = 70
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        // The record must take 70 once the PUT succeeds; the screen's currentBrightness must
        // follow it.
        idleUntil { device.statusInfo.optionals.brightness == 70 }
        assertEquals("PUT /ISAPI/Image/channels/1/supplementLight", server.requests[0].key)
        // The body is passed as the assertion message, so a failure shows what was sent.
        assertTrue(server.requests[0].body, server.requests[0].body.contains("\"whiteLightBrightness\":70"))
        assertEquals(70, activity.currentBrightness)
    }
}
