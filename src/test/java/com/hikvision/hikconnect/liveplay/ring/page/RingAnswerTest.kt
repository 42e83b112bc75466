/*
 * Tests the ring page's answer, lock, speaker and alarm output buttons against a CloudMetaServer
 * built with the response code each test chooses, whose recorded requests are compared as text.
 * open saves a device named Door with one online camera and routes "/liveplay/ring" with a caller
 * whose lockNum sets the lock buttons. It then waits for the started intent and builds
 * RingLivePlayActivity from it. Clicks with delayed effects are followed by waitFor, which idles
 * the main looper until a condition holds, while the speaker button's effects are checked straight
 * after the click. callOf reaches the call controller through the fragment's component manager.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.CloudMetaServer
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.doorbell.CallerInfo
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import unnamed.GuideSettings
import unnamed.R
import unnamed.RingAnswerComponent
import unnamed.RingCallController
import java.time.Duration

/**
 * Answer, unlock, speaker, alarm output: the ring page's answer button answers the call through the cloud
 * and starts the talk; its lock button opens the door; its speaker button moves the talk's sound between
 * loudspeaker and earpiece; its alarm output button turns the device's alarm output on.
 */
@RunWith(RobolectricTestRunner::class)
class RingAnswerTest {

    private val serial = "F37676150"
    /**
     * Stays null until serve is called, which the offline test never does.
     */
    private var server: CloudMetaServer? = null
    /**
     * Returns an empty list when there is no server, so contains checks then simply fail.
     */
    private val requests: List<String> get() = server?.requests ?: emptyList()

    @Before
    fun setUp() {
        // Every media source reports a 3000 ms length and no preparation delay to
        // ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The phone is on Wi-Fi (the call report names the network).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    @After
    fun tearDown() {
        server?.stop()
        DeviceManager.removeDevice(serial)
    }

    private fun serve(code: Int) {
        // Keeps the server in the field so that requests and tearDown can reach it; the code is
        // handed to CloudMetaServer as given.
        server = CloudMetaServer(code)
    }

    private fun open(lockNum: Int = 0, online: Boolean = true): RingLivePlayActivity {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Door"
        device.deviceInfo.status = if (online) 1 else 2
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }))
        val caller = CallerInfo().apply { callId = "335"; devType = 10; devNo = 1; this.lockNum = lockNum }
        val pushPage = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().build("/liveplay/ring")
            .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", serial)
            .withInt("com.hikvision.hikconnect.EXTRA_CHANNEL_NO", 1)
            .withSerializable("com.hikvision.hikconnect.EXTRA_CALLER_INFO", caller)
            .navigation(pushPage)
        var intent: Intent? = null
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper each
        // round, until the route has started an activity from pushPage.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(pushPage).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        val activity = Robolectric.buildActivity(RingLivePlayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Granted once the screen exists and before any click, so the talk that answering starts
        // can find the permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        // A 10 s deadline; on timeout the loop returns without failing, leaving the assertions
        // that follow to report what did not happen.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun callOf(activity: RingLivePlayActivity): RingCallController {
        val manager = activity.ringFragment!!.mComponentManager as RingComponentManager
        // single() fails unless the manager holds exactly one RingAnswerComponent, and the cast
        // fails unless its selected controller is a RingCallController.
        return manager.components.filterIsInstance<RingAnswerComponent>().single().selectedController as RingCallController
    }

    @Test
    fun answerButtonAnswersTheCallAndStartsTheTalk() {
        serve(200)
        val activity = open()
        val fragment = activity.ringFragment!!
        val answer = activity.findViewById<ImageButton>(R.id.ring_answer_button)
        assertEquals(View.VISIBLE, answer.visibility)

        answer.performClick()
        // The loop also runs the main-looper work the answer posts, until callState reaches 3.
        waitFor { fragment.callState == 3 }
        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/$serial/call operation=answer"))
        assertEquals(3, fragment.callState)
        assertTrue(fragment.callAnswered)
        // Answering also records in GuideSettings that a ring was answered.
        assertTrue(GuideSettings.RING_ANSWERED.get() as Boolean)
        assertTrue(callOf(activity).isTalking)
        assertEquals(View.GONE, answer.visibility)
    }

    @Test
    fun answerOnMobileDataWithoutASubtypeNameAnswersTheCall() {
        // The phone is on LTE and the system names no subtype (as some phones report it).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Overrides the Wi-Fi network from setUp for this test only, before the page is opened.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED)
        )
        serve(200)
        val activity = open()
        val fragment = activity.ringFragment!!
        activity.findViewById<ImageButton>(R.id.ring_answer_button).performClick()
        waitFor { fragment.callState == 3 }
        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/$serial/call operation=answer"))
        assertTrue(fragment.callAnswered)
    }

    @Test
    fun refusedAnswerEndsTheCallAndClosesThePage() {
        serve(404)
        val activity = open()
        activity.findViewById<ImageButton>(R.id.ring_answer_button).performClick()
        // A 404 reply to the answer must end the call and finish the page instead of starting a
        // talk.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(callOf(activity).checkIfCallEnded)
        assertFalse(callOf(activity).isTalking)
    }

    @Test
    fun lockButtonOpensTheDoorOfTheCall() {
        serve(200)
        val activity = open(lockNum = 1)
        val lock = activity.findViewById<ImageButton>(R.id.ring_lock_button_1)
        assertEquals(View.VISIBLE, lock.visibility)
        // With lockNum 1, only the first lock button is shown.
        assertEquals(View.GONE, activity.findViewById<ImageButton>(R.id.ring_lock_button_2).visibility)

        lock.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        // The first lock button sends lockIndex 0, so lock indexes in the request count from zero.
        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/$serial/1/lock lockIndex=0&type=2"))
        assertEquals(activity.getString(R.string.video_intercom_unlocked), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun speakerButtonMovesTheTalkBetweenLoudspeakerAndEarpiece() {
        serve(200)
        val activity = open()
        val fragment = activity.ringFragment!!
        val speaker = activity.findViewById<ImageButton>(R.id.ring_speaker_button)
        assertEquals(View.GONE, speaker.visibility)

        activity.findViewById<ImageButton>(R.id.ring_answer_button).performClick()
        // The speaker button appears only once the call is answered, so both conditions are
        // awaited together.
        waitFor { fragment.callState == 3 && speaker.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, speaker.visibility)
        val audio = activity.getSystemService(android.media.AudioManager::class.java)
        assertTrue(audio.isSpeakerphoneOn)
        // The chooser panel (for a Bluetooth headset) is laid over the window, hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.select_root).visibility)

        speaker.performClick()
        // No waitFor here: the first click at once sets mode 1, turns the loudspeaker off and
        // clears SPEAKER_ENABLED, and the second click below restores all three.
        assertEquals(1, GuideSettings.SPEAKER_MODE.get())
        assertFalse(audio.isSpeakerphoneOn)
        assertFalse(GuideSettings.SPEAKER_ENABLED.get() as Boolean)

        speaker.performClick()
        assertEquals(0, GuideSettings.SPEAKER_MODE.get())
        assertTrue(audio.isSpeakerphoneOn)
        assertTrue(GuideSettings.SPEAKER_ENABLED.get() as Boolean)
    }

    @Test
    fun alarmOutputButtonTurnsTheOutputOfTheCallOn() {
        serve(200)
        val activity = open()
        val output = activity.findViewById<ImageButton>(R.id.ring_alarm_output_button)
        assertEquals(View.VISIBLE, output.visibility)

        output.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/$serial/1/alarmOutput enable=1"))
        assertEquals(activity.getString(R.string.alarm_output_opened), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineDeviceShowsNoAlarmOutputButton() {
        // No server is started, since this check needs no cloud call.
        val activity = open(online = false)
        assertEquals(View.GONE, activity.findViewById<ImageButton>(R.id.ring_alarm_output_button).visibility)
    }
}
