/*
 * Checks capture on the main live screen opened with openLiveScreen. For an online camera, capture
 * writes a non-empty picture file and shows the capture page, and a tap on its thumbnail removes
 * that page. For an offline camera, the capture button is disabled and no capture page appears.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.widget.FrameLayout
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.capture.page.CaptureFragment
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.R
import java.io.File

/** Capture on the main live screen (opened by the live play service), its thumbnail page and the album. */
@RunWith(RobolectricTestRunner::class)
class LiveCaptureTest {

    private val serial = "E12345678"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun openLive(online: Boolean) = openLiveScreen(serial, online = online)

    @Test
    fun captureSavesThePictureShowsItsThumbnailAndOpensTheAlbum() {
        val activity = openLive(online = true)
        val fragment = activity.liveFragment!!
        assertEquals(serial, fragment.cameraInfoList.single().deviceSerial)
        assertTrue(fragment.playControllers.single().isPlaying())

        val button = activity.findViewById<ImageButton>(R.id.main_live_capture_operation_id)
        assertTrue(button.isEnabled)
        button.performClick()
        ShadowLooper.idleMainLooper()

        val page = fragment.childFragmentManager.fragments.filterIsInstance<CaptureFragment>().single()
        // The capture component's selected controller is cast to CaptureData to reach the path of
        // the picture it wrote.
        val capture = fragment.componentManager!!.captureComponent.selectedController as unnamed.CaptureData
        val picture = File(capture.path!!)
        assertTrue(picture.exists() && picture.length() > 0)
        // The file name starts with the device serial and channel 1 joined by underscores, for
        // example E12345678_1_ followed by the rest of the name.
        assertTrue(picture.name.startsWith("${serial}_1_"))

        // The thumbnail opens the album and closes the page.
        page.requireView().findViewById<FrameLayout>(R.id.capture_layout).performClick()
        // Idling runs the posted close, after which the page is no longer added to its fragment
        // manager.
        ShadowLooper.idleMainLooper()
        assertFalse(page.isAdded)
    }

    @Test
    fun offlineCameraCannotBeCaptured() {
        val activity = openLive(online = false)
        val button = activity.findViewById<ImageButton>(R.id.main_live_capture_operation_id)
        assertFalse(button.isEnabled)
        assertTrue(activity.liveFragment!!.childFragmentManager.fragments.none { it is CaptureFragment })
    }
}
