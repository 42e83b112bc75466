/*
 * Checks that the ring window swaps its full screen overlay for a reduce overlay when the screen
 * turns to landscape, and that the reduce button asks for portrait again. open routes
 * "/liveplay/ring" for a saved online device. It returns the ActivityController rather than the
 * activity, so that the test can apply a configuration change. overlays lists the child views of
 * the fragment's single play window, where both overlays are looked for.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.ring.component.fullscreen.view.RingFullscreenPlayView
import com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen.view.ReduceFullscreenPlayView
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.doorbell.CallerInfo
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.R
import java.time.Duration

/** Full screen / reduce full screen: the ring window's full screen buttons follow the orientation. */
@RunWith(RobolectricTestRunner::class)
class RingFullscreenTest {

    private val serial = "F37676149"

    @Before
    fun setUp() {
        // Every media source reports a 3000 ms length and no preparation delay to
        // ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    /**
     * Saves a device named Gate with one online camera on channel 1 and routes to the ring page
     * with the calling device number set. It then polls up to 100 times, 20 ms apart, idling the
     * main looper, until the route's started intent appears.
     */
    private fun open(): ActivityController<RingLivePlayActivity> {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Gate"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }))
        val caller = CallerInfo().apply { callId = "334"; devType = 10; devNo = 1 }
        val pushPage = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().build("/liveplay/ring")
            .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", serial)
            .withInt("com.hikvision.hikconnect.EXTRA_CHANNEL_NO", 1)
            .withInt("com.hikvision.hikconnect.EXTRA_CALLING_DEVICE_NO", 1)
            .withSerializable("com.hikvision.hikconnect.EXTRA_CALLER_INFO", caller)
            .navigation(pushPage)
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(pushPage).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        // The controller itself is kept, not just the activity, so that configurationChange can be
        // called on it below.
        val controller = Robolectric.buildActivity(RingLivePlayActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return controller
    }

    private fun overlays(activity: RingLivePlayActivity): List<View> {
        val window = activity.ringFragment!!.groupView.playViews.single()
        // The list is rebuilt on each call, so after a change it shows the current overlays, not
        // the earlier ones.
        return (0 until window.childCount).map { window.getChildAt(it) }
    }

    @Test
    fun landscapeWindowReturnsToPortraitByTheReduceButton() {
        val controller = open()
        val activity = controller.get()
        // Portrait: the full screen button waits for the video size (the stand-in stream has none).
        val fullscreen = overlays(activity).filterIsInstance<RingFullscreenPlayView>().single()
        assertEquals(View.GONE, fullscreen.findViewById<ImageButton>(R.id.fullscreen_button).visibility)
        assertTrue(overlays(activity).none { it is ReduceFullscreenPlayView })

        // Changes only the resource qualifiers; the activity learns of the new orientation through
        // the configurationChange call that follows.
        RuntimeEnvironment.setQualifiers("+land")
        // A copy of the activity's configuration, now landscape, is delivered as if the device had
        // rotated.
        controller.configurationChange(Configuration(activity.resources.configuration))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // single() fails unless exactly one reduce overlay has replaced the full screen one.
        val reduce = overlays(activity).filterIsInstance<ReduceFullscreenPlayView>().single()
        assertTrue(overlays(activity).none { it is RingFullscreenPlayView })

        reduce.findViewById<ImageButton>(R.id.reduce_fullscreen_button).performClick()
        // The click only requests sensor portrait; no second configuration change is applied, so
        // the test checks the request, not the result.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        // Leaving full screen must not stop the ringing of the unanswered call.
        assertTrue(activity.ringFragment!!.ringing)
    }
}
