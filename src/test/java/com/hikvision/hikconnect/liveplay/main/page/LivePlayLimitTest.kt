/*
 * Tests LimitController on the single window of a main live screen. It moves the main looper's
 * clock with idleFor and counts limit notices through CountingLimit, which overrides
 * notifyPlayLimit. playWindow opens the screen with the device's batteryKeepAlive set; 0 gives the
 * private-stream case. The last two tests check the LimitPlayView the window adds to its own play
 * view, with no counter involved.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.res.Configuration
import android.os.Looper
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.hikvision.hikconnect.liveplay.base.component.limit.view.LimitPlayView
import unnamed.LimitController
import unnamed.R
import unnamed.LivePlayController
import java.time.Duration

/**
 * Live play limits (LimitController) on a main live window: a private stream ends after the
 * server's stream time (300 s when the server names none); a battery device's view ends 5 s before
 * its keep-alive time, counted again from each new play.
 */
@RunWith(RobolectricTestRunner::class)
class LivePlayLimitTest {

    private val serial = "L55667788"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun playWindow(keepAlive: Int): LivePlayController {
        // The lambda sets the device's battery keep-alive to the given number of seconds.
        val activity = openLiveScreen(serial) { statusInfo.optionals.batteryKeepAlive = keepAlive }
        val controller = activity.liveFragment!!.playControllers.single()
        assertTrue(controller.isPlaying())
        return controller
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Counts each call to notifyPlayLimit in place of the base class's handling.
     */
    private class CountingLimit(controller: LivePlayController) : LimitController(controller) {
        var limits = 0
        override fun notifyPlayLimit() {
            limits++
        }
    }

    @Test
    fun privateStreamEndsAfterTheStreamTime() {
        val controller = playWindow(keepAlive = 0)
        assertEquals(0, controller.playType)
        val limit = CountingLimit(controller)
        limit.onStart()

        // With no stream time from the server the limit is 300 s: there is no notice after 299 s
        // and one notice by 301 s.
        idle(299_000)
        assertEquals(0, limit.limits)
        idle(2_000)
        assertEquals(1, limit.limits)
    }

    @Test
    fun batteryDeviceEndsBeforeItsKeepAliveAndStopCancels() {
        val controller = playWindow(keepAlive = 60)
        val limit = CountingLimit(controller)
        limit.onStart()

        idle(50_000)
        // Stopping at 50 s of a 60 s keep-alive cancels the timer, so the notice due at 55 s never
        // comes.
        controller.stopPlay()
        idle(10_000)
        assertEquals(0, limit.limits)

        controller.startPlay()
        // The count starts again with the new play. 54 s stays under the 55 s point (60 minus 5),
        // and 56 s passes it.
        idle(54_000)
        assertEquals(0, limit.limits)
        idle(2_000)
        assertEquals(1, limit.limits)

        // After reset and a fresh play, the test expects no further notice within 60 s, so the
        // count stays at 1.
        limit.reset()
        controller.stopPlay()
        controller.startPlay()
        idle(60_000)
        assertEquals(1, limit.limits)
    }

    @Test
    fun mainLiveWindowShowsTheLimitViewAndPlaysAgainOnTap() {
        val controller = playWindow(keepAlive = 0)
        fun limitViews() = (0 until controller.playView.childCount).map { controller.playView.getChildAt(it) }
            .filterIsInstance<LimitPlayView>()

        idle(299_000)
        assertTrue(limitViews().isEmpty())
        idle(2_000)
        val view = limitViews().single()
        assertTrue(controller.isPlaying())

        // Tapping the limit view removes it while the window keeps playing, and the 300 s count
        // starts over from the tap.
        view.findViewById<android.view.View>(R.id.live_play_limit_layout).performClick()
        assertTrue(limitViews().isEmpty())
        assertTrue(controller.isPlaying())
        idle(299_000)
        assertTrue(limitViews().isEmpty())
        idle(2_000)
        assertEquals(1, limitViews().size)
        controller.stopPlay()
        assertTrue(limitViews().isEmpty())
        assertFalse(controller.isPlaying())
    }

    @Test
    fun limitViewStaysWhenTheWindowIsLaidOutAgain() {
        val activity = openLiveScreen(serial)
        val controller = activity.liveFragment!!.playControllers.single()
        fun limitViews() = (0 until controller.playView.childCount).map { controller.playView.getChildAt(it) }
            .filterIsInstance<LimitPlayView>()

        idle(301_000)
        assertEquals(1, limitViews().size)
        // A change the screen takes without being made again (its size within the same bucket).
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        assertEquals(1, limitViews().size)
        assertTrue(controller.isPlaying())
    }
}
