/*
 * Checks the quality page of the main live screen on one online window. The page opens from the
 * quality button with the HD row selected while the window plays at level 2. Super HD plays at
 * level 3 and closes the page; SD plays at level 1 and leaves it open; HD then returns to level 2
 * and closes it. An offline camera's quality button is hidden.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment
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

/** Video quality: the quality button of the main live screen opens the quality page; a level plays the window at it. */
@RunWith(RobolectricTestRunner::class)
class LiveQualityTest {

    private val serial = "Q55667788"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun openLive(online: Boolean) = openLiveScreen(serial, online = online)

    @Test
    fun choosingSuperHdPlaysTheWindowInSuperHd() {
        val activity = openLive(online = true)
        val fragment = activity.liveFragment!!
        val window = fragment.playControllers.single()
        // Level 2 is the level the window starts at, and it matches the HD row shown selected.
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
        // Offline gives GONE rather than a disabled button, unlike the capture and play buttons of
        // this screen.
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun sdRowPlaysInSdAndHdRowBackInHdAndCloses() {
        val activity = openLive(online = true)
        val fragment = activity.liveFragment!!
        val window = fragment.playControllers.single()
        activity.findViewById<ImageButton>(R.id.main_live_quality_operation_id).performClick()
        ShadowLooper.idleMainLooper()
        // The page is looked up once and reused for both row clicks, so both act on the same added
        // page.
        val page = fragment.childFragmentManager.fragments.filterIsInstance<QualityFragment>().single()

        page.requireView().findViewById<View>(R.id.quality_sd).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, window.playbackInfo.videoInfo.videoLevel)
        // Unlike the super HD and HD rows, the SD row leaves the page open.
        assertTrue(page.isAdded)

        page.requireView().findViewById<View>(R.id.quality_hd).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, window.playbackInfo.videoInfo.videoLevel)
        assertFalse(page.isAdded)
    }
}
