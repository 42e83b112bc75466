/*
 * A single test fetches CameraListService through ARouter and asks it to load the camera list for
 * one channel, serial F23456789 channel 3, from a bare caller activity. It then polls the caller's
 * shadow until a started activity appears. It checks that the service reported success, that the
 * opened screen is CollectionLineChannelListActivity, and that the channel passed in arrives as
 * the checked entry.
 */
package com.hikvision.hikconnect.cameralist.arouter

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** From live play: the channel list service opens the favourite group picker with the live channels checked. */
@RunWith(RobolectricTestRunner::class)
class CameraListServiceImplTest {

    @Test
    fun liveChannelsOpenFavouriteGroupPicker() {
        // A bare Activity is used as the caller so that the screens it starts can be read from its
        // shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This stays null until the service's callback runs, which stores the reported Boolean.
        var opened: Boolean? = null
        ARouter.getInstance().navigation(CameraListService::class.java)
            .loadCameraList(caller, listOf(CameraInfoExt("F23456789", 3).cameraInfoEx)) { opened = it }
        var intent: Intent? = null
        // The service may start the screen asynchronously. The loop idles the main looper and
        // checks up to 100 times, 20 ms apart, stopping at the first started Intent.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        assertEquals(true, opened)
        assertEquals(CollectionLineChannelListActivity::class.java.name, intent!!.component!!.className)
        // The checked channels come back as parcelables, and the test compares the first one with
        // the channel passed in.
        val checked = intent.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST")!!
        assertEquals("F23456789", checked[0].deviceSerial)
        assertEquals(3, checked[0].channelNo)
    }
}
