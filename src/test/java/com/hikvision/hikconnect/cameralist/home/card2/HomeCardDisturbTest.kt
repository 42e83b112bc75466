/*
 * Checks that opening the home card list asks an anti-disturb camera for its state and shows the
 * enabled icon on its card. A LoopbackServer answers only the disturbChannels path, with channel 1
 * enabled, and IsapiHolder points device requests at it for the test. The test gives the saved
 * device its sub-category and support flag and builds MainTabActivity. It then waits for the
 * device's status to change and checks both the request and the icon.
 */
package com.hikvision.hikconnect.cameralist.home.card2

import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.IsapiHolder
import unnamed.R

/** As the home list opens, its devices load and each camera offering anti-disturb is asked for its state, which its card shows. */
@RunWith(RobolectricTestRunner::class)
class HomeCardDisturbTest {

    private val serial = "D23456789"
    /**
     * Created with the test instance, so each test gets its own server; every other path gets an
     * empty object.
     */
    private val server = LoopbackServer { key ->
        if (key == "GET /ISAPI/Event/notification/disturbChannels") """{"DisturbChannelList":[{"channelID":1,"disturbEnabled":true}]}"""
        else "{}"
    }.begin()

    @Before
    fun device() {
        IsapiHolder.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so later tests do not reach this stopped server.
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun homeCardShowsTheCameraAntiDisturbState() {
        saveOnlineDevice(serial, "Porch", 1 to "Door")
        // The flags are set on the object local() returns, before the activity is built.
        val device = DeviceManager.getDevice(serial).local()!!
        device.deviceInfo.deviceSubCategory = "HIKIPC"
        device.deviceSupport.supportDisturbNewMode = 1

        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Waits up to five seconds for ipcDisturbStatus to reach 1, idling the looper so the reply
        // can be applied before the card is measured.
        while (device.statusInfo.ipcDisturbStatus != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val list = deviceListShown(main, R.id.cameralist_rv_card2)
        val icon = list.getChildAt(0).findViewById<ImageView>(R.id.ipc_card_ipc_disturb_iv)

        assertTrue(server.requests.any { it.key == "GET /ISAPI/Event/notification/disturbChannels" })
        assertEquals(View.VISIBLE, icon.visibility)
        // createdFromResId shows which drawable resource the icon was set from.
        assertEquals(R.drawable.ic_common_message_open_disturb, shadowOf(icon.drawable).createdFromResId)
    }
}
