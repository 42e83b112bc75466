/*
 * Checks the talk button of the main live screen for a device whose deviceSupport.supportTalk is
 * set per test. talkViews collects the TalkPlayView overlays on a controller's play view, which
 * show that talk controls are on screen. The microphone permission is granted or denied after the
 * screen opens and before the click. Each test reads the talk state from the TalkComponent's
 * selected WindowTalk.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.Manifest
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.intercom.view.TalkPlayView
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.LivePlayController
import unnamed.R

/**
 * Talk: the talk button of the main live screen (opened by the live play service) starts the
 * selected window's talk once the microphone may be used; the window shows the talk controls until
 * their hang-up button ends the talk.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTalkTest {

    private val serial = "T12345678"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    /**
     * The block runs on the DeviceInfoExt before it is saved, so the screen is built with this
     * supportTalk value.
     */
    private fun openLive(talk: Int) = openLiveScreen(serial) { deviceSupport.supportTalk = talk }

    private fun talkViews(controller: LivePlayController) =
        (0 until controller.playView.childCount).map { controller.playView.getChildAt(it) }.filterIsInstance<TalkPlayView>()

    @Test
    fun talkButtonStartsTheWindowsTalkAndHangUpEndsIt() {
        val activity = openLive(talk = 1)
        // Granted after the screen opens but before the click, so only a permission check made at
        // click time or later can see it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fragment = activity.liveFragment!!
        val controller = fragment.playControllers.single()
        val talk = fragment.componentManager!!.talkComponent

        val button = activity.findViewById<ImageButton>(R.id.main_live_intercom_operation_id)
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(button.isEnabled)
        button.performClick()
        ShadowLooper.idleMainLooper()

        val window = talk.selectedController as com.hikvision.hikconnect.liveplay.base.component.intercom.TalkComponent.WindowTalk
        assertTrue(window.isTalking)
        // single() fails the test unless exactly one set of talk controls was added to the window.
        val controls = talkViews(controller).single()

        controls.findViewById<View>(R.id.live_talk_hang_up).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(window.isTalking)
        assertTrue(talkViews(controller).isEmpty())
        // Hanging up ends only the talk; live playback of the window keeps running.
        assertTrue(controller.isPlaying())
    }

    @Test
    fun withoutTheMicrophoneNoTalkStarts() {
        val activity = openLive(talk = 3)
        // With RECORD_AUDIO denied, the click must leave isTalking false and add no talk controls.
        shadowOf(activity.application).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val fragment = activity.liveFragment!!
        activity.findViewById<ImageButton>(R.id.main_live_intercom_operation_id).performClick()
        ShadowLooper.idleMainLooper()

        val window = fragment.componentManager!!.talkComponent.selectedController as
            com.hikvision.hikconnect.liveplay.base.component.intercom.TalkComponent.WindowTalk
        assertFalse(window.isTalking)
        assertTrue(talkViews(fragment.playControllers.single()).isEmpty())
    }

    @Test
    fun cameraWithoutTalkHasNoTalkButton() {
        val activity = openLive(talk = 0)
        val button = activity.findViewById<ImageButton>(R.id.main_live_intercom_operation_id)
        // A supportTalk of 0 hides the button altogether rather than just disabling it.
        assertEquals(View.GONE, button.visibility)
    }
}
