/*
 * A LoopbackServer stands in for the device's ISAPI: any GET returns a supplement-light config in
 * irLight mode, and every other request returns statusCode 1. The test points IsapiHolder.baseUrl
 * at the server and opens DoubleLightAdjustActivity for DL002. It waits for the loaded mode to
 * appear, taps the full-colour option and waits until ChannelListCache records "whiteLight" for
 * "DL002-1". stop() resets these shared globals after each test.
 */
package com.hikvision.hikconnect.cameralist.arouter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.hikvision.hikconnect.convergence.page.detail.DoubleLightAdjustActivity
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChannelListCache
import unnamed.IsapiHolder
import unnamed.R

/** A supplement-light mode saved on the device reaches the device list, whose card shows it. */
@RunWith(RobolectricTestRunner::class)
class DeviceListServiceTest {

    /**
     * begin() runs as the field is set up, so each test instance gets a running server.
     */
    private val server = LoopbackServer { key ->
        if (key.startsWith("GET")) {
            """{"SupplementLight":{"supplementLightMode":"irLight","irLightBrightness":40,"whiteLightBrightness":60}}"""
        } else {
            """{"statusCode":1}"""
        }
    }.begin()

    @After
    fun stop() {
        // The base URL and cache entry are process-wide, so both are reset to keep them from
        // leaking into other tests.
        server.stop()
        IsapiHolder.baseUrl = ""
        ChannelListCache.supplementLightModes.remove("DL002-1")
    }

    /**
     * The loop polls for up to 5 seconds, sleeping 20 ms and idling the main looper each round. It
     * returns quietly on timeout, leaving the following assertion to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun savedSupplementLightModeReachesTheDeviceList() {
        IsapiHolder.baseUrl = server.baseUrl
        val intent = Intent(RuntimeEnvironment.getApplication(), DoubleLightAdjustActivity::class.java)
            .putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", "DL002")
            .putExtra("EXTRA_SUPPLEMENT_OPT", "close,irLight,whiteLight")
        val activity = Robolectric.buildActivity(DoubleLightAdjustActivity::class.java, intent).setup().get()
        // The irLight mode from the GET response checks the black-and-white night box, which marks
        // loading as done.
        idleUntil { activity.findViewById<CheckBox>(R.id.black_white_night_cb).isChecked }

        activity.findViewById<View>(R.id.full_color_night_layout).performClick()
        // The cache key is the serial followed by "-1".
        idleUntil { ChannelListCache.supplementLightModes["DL002-1"] != null }

        assertEquals("whiteLight", ChannelListCache.supplementLightModes["DL002-1"])
    }
}
