package com.hikvision.hikconnect.liveplay.main.page

import android.widget.ImageButton
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.LivePlayController
import unnamed.R

/**
 * The play/pause button (LiveOperationButtonPresenter): on the main live screen the button in the
 * operation bar stops the selected window's play and starts it again; a camera whose device is offline
 * can't be played, so its button is disabled.
 */
@RunWith(RobolectricTestRunner::class)
class LivePlayPauseButtonTest {

    private val serial = "C55667788"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun buttonStopsAndRestartsTheSelectedWindow() {
        val activity = openLiveScreen(serial)
        val window = activity.liveFragment!!.playControllers.single()
        val button = activity.findViewById<ImageButton>(R.id.main_live_play_operation_id)
        assertTrue(window.isPlaying() && button.isEnabled)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(LivePlayController.STATE_STOPPED, window.playState)

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(window.isPlaying())
    }

    @Test
    fun offlineCameraCantBePlayed() {
        val activity = openLiveScreen(serial, online = false)
        assertFalse(activity.findViewById<ImageButton>(R.id.main_live_play_operation_id).isEnabled)
    }
}
