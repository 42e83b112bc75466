/*
 * Opens the main playback screen on the shared loopback record service, waits for the search, and
 * checks that the time line fragment's bar holds both served records. It then lays out the scroll
 * view and the bar by hand and scrolls to the position of 10:00. It sends a touch down and up
 * there. The play time should land within a minute of 10:00, and scroll callbacks should be
 * suppressed.
 */
package com.hikvision.hikconnect.playback.timebar

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackTimeLineFragment
import com.hikvision.hikconnect.playui.base.view.RemoteFileTimeBar
import com.hikvision.hikconnect.playui.base.view.TimeBarHorizontalScrollView
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The time line of the main playback screen shows the day's records and a scrub sets the play time. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTimeLineTest {

    private val records = PlaybackRecordService("T12345678")

    @Before
    fun setUp() = records.start()

    @After
    fun tearDown() = records.stop()

    @Test
    fun timeLineShowsTheDaysRecordsAndScrubSetsThePlayTime() {
        val activity = records.open()
        val page = activity.timeBarPlaybackFragment
        val timeLine = page.childFragmentManager.fragments.filterIsInstance<PlaybackTimeLineFragment>().single()
        val source = timeLine.playbackSource!!
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value == PlaybackSource.SEARCH_STATUS_SUCCESS) break
            Thread.sleep(20)
        }
        // One more idle, so the bar gets records posted after the search result.
        shadowOf(Looper.getMainLooper()).idle()

        val bar = timeLine.requireView().findViewById<RemoteFileTimeBar>(R.id.time_bar)
        val scroller = timeLine.requireView().findViewById<TimeBarHorizontalScrollView>(R.id.time_bar_scroll_view)
        assertEquals(2, bar.recordFiles!!.size)
        assertTrue(scroller.isEnable())

        // A finger leaves the bar at 10:00: that becomes the play time.
        val ten = (source.startTime.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 10) }
        // Explicit layout gives the scroll view the screen width and the bar its full width, the
        // sizes that positionOf maps against.
        scroller.layout(0, 0, bar.screenWidth.toInt(), 200)
        bar.layout(0, 0, bar.viewWidth.toInt(), 200)
        // Maps 10:00 to an x offset for a bar of viewWidth seen through a window of screenWidth.
        val x = source.remoteFileSearch!!.positionOf(ten.timeInMillis, bar.viewWidth.toInt(), bar.screenWidth).toInt()
        scroller.scrollTo(x, 0)
        val now = SystemClock.uptimeMillis()
        scroller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Up at the same point 10 ms later, a release without a drag, taken as the finger leaving
        // the bar.
        scroller.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10f, 10f, 0))

        val offset = source.playTime!!.timeInMillis - ten.timeInMillis
        // Allows up to 60,000 ms either way, since rounding to whole pixels shifts the time.
        assertTrue("play time off by $offset ms", Math.abs(offset) < 60_000)
        assertTrue(timeLine.suppressScrollCallback)
    }
}
