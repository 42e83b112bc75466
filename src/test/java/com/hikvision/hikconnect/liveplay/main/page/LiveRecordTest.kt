/*
 * Drives the record button of a main live screen opened by openLiveScreen, and checks both ways a
 * recording can end. The first test starts and stops the recording with two clicks. It checks the
 * component's isRecording flag, the button's selected state, a single RecordPlayView overlay on
 * the window and a clip file on disk, then taps the saved-clip page so that it closes. The second
 * test ends the recording by stopping playback and expects the clip to be kept with no
 * MainRecordFragment page shown.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.record.view.RecordPlayView
import com.hikvision.hikconnect.liveplay.main.component.record.page.MainRecordFragment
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
import unnamed.RecordComponent
import java.io.File

/** Record: the record button of the main live screen records the selected window into the album. */
@RunWith(RobolectricTestRunner::class)
class LiveRecordTest {

    private val serial = "R24681357"

    @After
    fun tearDown() {
        // Removes the device that openLiveScreen saved, so every test begins by saving its own.
        DeviceManager.removeDevice(serial)
    }

    private fun openLive() = openLiveScreen(serial)

    @Test
    fun recordStartsAndStopsAndKeepsTheClipInTheAlbum() {
        val activity = openLive()
        val fragment = activity.liveFragment!!
        val button = activity.findViewById<ImageButton>(R.id.main_live_record_operation_id)
        assertTrue(button.isEnabled)

        button.performClick()
        ShadowLooper.idleMainLooper()
        // The controller is read only after the click and a main-looper idle; the cast fails the
        // test if the selected controller is of another type.
        val record = fragment.componentManager!!.recordComponent.selectedController as RecordComponent
        assertTrue(record.isRecording)
        assertTrue(button.isSelected)
        val playView = fragment.groupView.playViews.single()
        // Exactly one RecordPlayView child is expected on the window while recording, so zero or
        // two both fail.
        assertEquals(1, (0 until playView.childCount).count { playView.getChildAt(it) is RecordPlayView })

        button.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(record.isRecording)
        assertFalse(button.isSelected)
        assertTrue((0 until playView.childCount).none { playView.getChildAt(it) is RecordPlayView })
        val clip = File(record.path!!)
        assertTrue(clip.exists())
        // The prefix is the serial and channel 1, the default of openLiveScreen, each followed by
        // an underscore.
        assertTrue(clip.name.startsWith("${serial}_1_"))

        // The page of the kept clip opens the album and closes.
        val page = fragment.childFragmentManager.fragments.filterIsInstance<MainRecordFragment>().single()
        page.requireView().findViewById<View>(R.id.record_saved_layout).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(page.isAdded)
    }

    @Test
    fun endOfPlayKeepsTheClipWithoutOpeningThePage() {
        val activity = openLive()
        val fragment = activity.liveFragment!!
        activity.findViewById<ImageButton>(R.id.main_live_record_operation_id).performClick()
        val record = fragment.componentManager!!.recordComponent.selectedController as RecordComponent
        // Playback is stopped with no second click, so here only the end of play can end the
        // recording.
        fragment.stopPlay()
        ShadowLooper.idleMainLooper()
        assertFalse(record.isRecording)
        assertTrue(File(record.path!!).exists())
        assertTrue(fragment.childFragmentManager.fragments.none { it is MainRecordFragment })
    }
}
