/*
 * Types a serial into ISAPITestActivity, presses btn_test3 and waits for tv_result to show what
 * the LoopbackServer answered. The server gives every request the same JSON, and the screen prints
 * its data field after a newline and "> ". The server starts when the test instance is built; stop
 * ends it and resets the server URL and the client cache.
 */
package com.hikvision.hikconnect.test

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R

/** ISAPI test: a request for the typed serial goes through the cloud relay and its answer is shown. */
@RunWith(RobolectricTestRunner::class)
class ISAPITestTest {

    private val server = LoopbackServer { """{"resultCode":0,"data":"<InputProxyChannelList/>"}""" }.begin()

    @After
    fun stop() {
        server.stop()
        AppContextHolder.customServerUrl = ""
        RetrofitFactory.clientCache.clear()
    }

    @Test
    fun fetchingChannelsShowsTheDeviceAnswer() {
        // Set before the activity is built, so its requests go to this server.
        AppContextHolder.customServerUrl = server.baseUrl
        val activity = Robolectric.buildActivity(ISAPITestActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_device_serial).setText("D100")
        activity.findViewById<Button>(R.id.btn_test3).performClick()

        val result = activity.findViewById<TextView>(R.id.tv_result)
        // Waits at most 5 s, running the main looper's queued work after each 20 ms pause.
        val end = System.currentTimeMillis() + 5000
        while (result.text.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("\n> <InputProxyChannelList/>", result.text.toString())
        assertEquals("POST /v3/userdevices/v1/isapi", server.requests[0].key)
    }
}
