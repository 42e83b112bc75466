package com.hikvision.hikconnect.liveplay.main.page

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.R
import java.time.Duration

/** J083 (video quality): the quality button of the main live screen opens the quality page; a level plays the window at it. */
@RunWith(RobolectricTestRunner::class)
class LiveQualityTest {

    private val serial = "Q55667788"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun openLive(online: Boolean): MainLivePlayActivity {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Yard"
        device.deviceInfo.status = if (online) 1 else 2
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }))

        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(caller, serial, 1)
        val intent: Intent? = shadowOf(caller).nextStartedActivity
        assertNotNull("the service opened no screen", intent)
        val activity = Robolectric.buildActivity(MainLivePlayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    @Test
    fun choosingSuperHdPlaysTheWindowInSuperHd() {
        val activity = openLive(online = true)
        val fragment = activity.liveFragment!!
        val window = fragment.playControllers.single()
        assertEquals(2, window.playbackInfo.videoInfo.videoLevel)

        val button = activity.findViewById<ImageButton>(R.id.main_live_quality_operation_id)
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(button.isEnabled)
        button.performClick()
        ShadowLooper.idleMainLooper()

        val page = fragment.childFragmentManager.fragments.filterIsInstance<QualityFragment>().single()
        assertTrue(page.requireView().findViewById<View>(R.id.quality_hd).isSelected)
        page.requireView().findViewById<View>(R.id.quality_super_hd).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(3, window.playbackInfo.videoInfo.videoLevel)
        assertTrue(window.isPlaying())
        assertFalse(page.isAdded)
    }

    @Test
    fun offlineCameraShowsNoQualityButton() {
        val activity = openLive(online = false)
        val button = activity.findViewById<ImageButton>(R.id.main_live_quality_operation_id)
        assertEquals(View.GONE, button.visibility)
    }
}
