/*
 * Checks the channel home mode. With HOME_MODE set to CHANNEL, MainTabActivity's home tab must be
 * a HomeLineChannelListFragment listing the saved device with both its channels. A tap on a
 * channel must start MainLivePlayActivity for that device and channel. HOME_MODE is global, so
 * tearDown clears it and removes the device.
 */
package com.hikvision.hikconnect.cameralist.home

import com.hikvision.hikconnect.cameralist.arouter.CameraListServiceImpl
import com.hikvision.hikconnect.sdk.cameralist.HomeMode
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** Channel list base: in the channel home mode the main screen's home tab lists the account's devices with their channels; a tap plays one. */
@RunWith(RobolectricTestRunner::class)
class HomeChannelListTest {

    private val serial = "H23456789"

    @After
    fun tearDown() {
        // Reset to null so later tests start from the default home mode.
        CameraListServiceImpl.HOME_MODE.set(null)
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun homeTabListsDevicesAndPlaysTappedChannel() {
        // Channels 1 and 2 become the row's two channel views in that order.
        saveOnlineDevice(serial, "Front door", 1 to "Porch", 2 to "Drive")

        // Set before the activity is built, since the home tab's fragment is chosen during setup.
        CameraListServiceImpl.HOME_MODE.set(HomeMode.CHANNEL.name)
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // tab_0 is the tag the home tab's fragment is found by.
        val home = main.supportFragmentManager.findFragmentByTag("tab_0")
        assertTrue(home is HomeLineChannelListFragment)
        val list = deviceListShown(main, R.id.cameralist_rv)
        val row = list.getChildAt(0)
        assertEquals("Front door", row.findViewById<TextView>(R.id.picker_device_name_tv).text.toString())
        val channels = row.findViewById<LinearLayout>(R.id.picker_channel_layout)
        assertEquals(2, channels.childCount)

        // Child 1 is channel 2, which the extras are then checked for.
        channels.getChildAt(1).performClick()
        // nextStartedActivity gives the intent the tap started without running that activity.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MainLivePlayActivity::class.java.name, started.component!!.className)
        val cameras = started.getParcelableArrayListExtra<SimpleDeviceCameraPair>(MainLivePlayFragment.EXTRA_CAMERA_LIST)!!
        assertEquals(serial, cameras[0].deviceSerial)
        assertEquals(2, cameras[0].channelNo)
    }
}
