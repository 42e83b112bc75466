/*
 * Checks that RadarLinkActivity reads the radar's related-video feature from the cloud for serial
 * R100 and, when the first entry is chosen, writes channel 1 back with a PUT to the same path. A
 * LoopbackServer answers every request with code 200; the app's server URL points at it, and the
 * @After hook stops it and clears cached Retrofit clients. A second test shows the screen
 * finishing when no serial is passed.
 */
package com.hikvision.hikconnect.devicesetting.radar

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class RadarLinkActivityTest {

    private val server = LoopbackServer { """{"meta":{"code":200}}""" }.begin()

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
    }

    /**
     * Waits on the request count rather than on UI state: up to 5 s for count requests to arrive,
     * then a fixed 100 ms for the reply to be posted back, then one looper idle to run it.
     */
    private fun waitFor(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (server.requests.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun radarLinkReadsTheFeatureAndLinksChannelOne() {
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        val intent = Intent(RuntimeEnvironment.getApplication(), RadarLinkActivity::class.java)
            .putExtra("KEY_DEVICE_SERIAL", "R100")
        val activity = Robolectric.buildActivity(RadarLinkActivity::class.java, intent).setup().get()
        waitFor(1)
        assertEquals("GET /v3/iot-feature/feature/fromDevice/R100/global/0/RadarParam/RadarRelatedVideoResource",
            server.requests[0].key)

        // Tapping the first custom key row is expected to send relatedChannelID 1, as the PUT body
        // check below shows.
        activity.findViewById<TextView>(R.id.tv_custom_key_1).performClick()
        waitFor(2)
        val put = server.requests[1]
        assertEquals("PUT /v3/iot-feature/feature/fromDevice/R100/global/0/RadarParam/RadarRelatedVideoResource", put.key)
        assertTrue(put.body, put.body.contains("\"relatedChannelID\":1"))
    }

    @Test
    fun withoutSerialTheScreenCloses() {
        val activity = Robolectric.buildActivity(RadarLinkActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
