/*
 * Covers how the ring page reacts to the call it is opened for. saveDoorStation writes a device
 * named Door, online or offline, with one online camera. open routes "/liveplay/ring" with caller
 * info, the calling device number and a flag for a call already answered from the notification,
 * then builds RingLivePlayActivity from the started intent. The tests check which camera is played
 * and on which channel, the incoming-call title, the loudspeaker and vibration, closing on a
 * call-ended event, and closing for an unsaved device.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.doorbell.CallerInfo
import com.ys.devicemgr.DeviceManager
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.VideoIntercomEvent
import java.time.Duration

/** The doorbell/intercom call screen, opened by its route with the call push's extras. */
@RunWith(RobolectricTestRunner::class)
class RingLivePlayTest {

    private val serial = "F37676148"

    @Before
    fun setUp() {
        // The ring tone is a packaged sound; the media engine under test only needs to know its length.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    /**
     * Status is 1 when online and 2 otherwise; the camera is saved online either way, so the
     * offline test differs only in device status.
     */
    private fun saveDoorStation(online: Boolean) {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Door"
        device.deviceInfo.status = if (online) 1 else 2
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }))
    }

    /**
     * devType is the caller type that chooses the played channel, while callId and devNo stay
     * fixed.
     */
    private fun open(answeredFromNotification: Boolean = false, devType: Int = 10): RingLivePlayActivity {
        val caller = CallerInfo().apply { callId = "333"; this.devType = devType; devNo = 1 }
        val pushPage = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().build("/liveplay/ring")
            .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", serial)
            .withInt("com.hikvision.hikconnect.EXTRA_CHANNEL_NO", 1)
            .withInt("com.hikvision.hikconnect.EXTRA_CALLING_DEVICE_NO", 1)
            .withInt("NOTIFICATION_CALL_IS_ANSWER", if (answeredFromNotification) 1 else 0)
            .withSerializable("com.hikvision.hikconnect.EXTRA_CALLER_INFO", caller)
            .navigation(pushPage)
        // ARouter runs its interceptors on a worker thread, then starts the screen on the main thread.
        var intent: Intent? = null
        // Waits at most about two seconds (100 rounds of 20 ms) for the started intent.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(pushPage).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        val activity = Robolectric.buildActivity(RingLivePlayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    @Test
    fun ringCallShowsTheCallingCameraPlaysItAndRings() {
        saveDoorStation(online = true)
        val activity = open()
        val fragment = activity.ringFragment!!

        val windows = fragment.groupView.playViews
        assertEquals(1, windows.size)
        assertEquals(serial, windows[0].deviceCameraInfo?.deviceSerial)
        // A door station (caller type 10) is played on the call's channel.
        assertEquals(1, windows[0].deviceCameraInfo?.channelNo)
        assertTrue(fragment.playControllers.single().isPlaying())
        // The title bar tells of the incoming call.
        val title = activity.findViewById<android.widget.TextView>(unnamed.R.id.title_tv)
        assertEquals(android.view.View.VISIBLE, title.visibility)
        // The title is built from the device name that saveDoorStation saved.
        assertEquals("Door is calling", title.text.toString())

        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // No headset: the ring goes to the loudspeaker, and the phone vibrates.
        assertTrue(audio.isSpeakerphoneOn)
        assertTrue(shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator).isVibrating)
    }

    @Test
    fun callEndedEventClosesTheScreenWithItsMessage() {
        saveDoorStation(online = true)
        val activity = open()

        // An event for another serial must be ignored, even when it carries the same code 2.
        EventBus.getDefault().post(VideoIntercomEvent("other-device", 2))
        assertFalse(activity.isFinishing)

        EventBus.getDefault().post(VideoIntercomEvent(serial, 2))
        // This is checked straight after post with no looper idle, so the screen must have handled
        // the event by the time post returns.
        assertTrue(activity.isFinishing)
        assertEquals("Video intercom call ended", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun callAnsweredFromTheNotificationDoesNotRing() {
        saveDoorStation(online = true)
        val activity = open(answeredFromNotification = true)

        // With the call already answered, the phone does not vibrate, yet the camera still plays.
        assertFalse(shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator).isVibrating)
        assertTrue(activity.ringFragment!!.playControllers.single().isPlaying())
    }

    @Test
    fun offlineDoorStationIsShownButNotPlayed() {
        saveDoorStation(online = false)
        val activity = open(devType = 99)
        val controller = activity.ringFragment!!.playControllers.single()

        // Other caller types are played on the device's whole-device channel.
        assertEquals(65535, controller.playbackInfo.channelNo)
        // The device was saved with status 2, so the window gets its playback info but does not
        // start playing.
        assertFalse(controller.isPlaying())
    }

    @Test
    fun unknownDeviceClosesTheScreen() {
        // No device was saved for this serial, so the page closes with a toast instead of playing.
        val activity = open()
        assertTrue(activity.isFinishing)
        assertEquals("Load fail", ShadowToast.getTextOfLatestToast())
    }
}
