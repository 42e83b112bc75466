/*
 * Drives a pull-to-refresh recycler view with synthetic touch drags on a view laid out at 400 by
 * 800, then checks which refresh callbacks fire and what state the header ends in. Each test
 * builds its view through view(), which installs the loading-layout creator, the mode and a
 * listener that records each refresh's fromStart flag in calls. drag() then sends one down event,
 * ten moves and one up event. A true entry means a refresh from the start (the header), and false
 * means one from the end (the footer).
 */
package com.hikvision.hikconnect.library.view.pulltorefresh

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PullToRefreshLoadingCreator

@RunWith(RobolectricTestRunner::class)
class PullToRefreshRecyclerViewTest {

    /**
     * Shared by the listener of every view a test builds. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private val calls = ArrayList<Boolean>()

    private fun view(mode: IPullToRefresh.Mode): PullToRefreshRecyclerView {
        val view = PullToRefreshRecyclerView(ApplicationProvider.getApplicationContext())
        view.setLoadingLayoutCreator(PullToRefreshLoadingCreator())
        view.mode = mode
        view.setOnRefreshListener { _, fromStart -> calls.add(fromStart) }
        // Measured and laid out at a fixed size so that drag distances are real. A 600-pixel pull
        // then passes the header and starts a refresh, while a 40-pixel pull stays short and is
        // dropped.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 800)
        return view
    }

    /** Down at y0, moves to y1 in steps, up: the way a finger drags the list. */
    private fun drag(view: PullToRefreshRecyclerView, y0: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) {
            val e = MotionEvent.obtain(t, t, action, 200f, y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, y0)
        // Ten even steps: for a drag from 100 to 700 the moves land at 160, 220, and so on up to
        // 700. The view sees a gradual pull rather than one jump.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, y0 + (y1 - y0) * i / 10)
        send(MotionEvent.ACTION_UP, y1)
    }

    @Test
    fun pullDownPastTheHeaderRefreshesFromTheStartUntilComplete() {
        val view = view(IPullToRefresh.Mode.BOTH)
        drag(view, 100f, 700f)
        assertEquals(listOf(true), calls)
        assertTrue(view.isRefreshing)
        assertEquals(view.context.getString(com.hikvision.hikconnect.R.string.ptr_refreshing), view.headerLayout.label)
        view.onRefreshComplete()
        assertEquals(IPullToRefresh.State.RESET, view.state)
        assertEquals(0, view.headerLayout.layoutParams.height)
    }

    @Test
    fun shortPullIsDroppedWithoutRefresh() {
        val view = view(IPullToRefresh.Mode.PULL_FROM_START)
        drag(view, 100f, 140f)
        assertTrue(calls.isEmpty())
        assertEquals(IPullToRefresh.State.RESET, view.state)
    }

    @Test
    fun pullUpLoadsMoreOnlyWhileFooterRefreshIsOn() {
        val view = view(IPullToRefresh.Mode.BOTH)
        view.setFooterRefreshEnabled(false)
        drag(view, 700f, 100f)
        assertTrue(calls.isEmpty())
        view.setFooterRefreshEnabled(true)
        drag(view, 700f, 100f)
        assertEquals(listOf(false), calls)
    }

    @Test
    fun setRefreshingStartsAHeaderRefreshOnce() {
        val view = view(IPullToRefresh.Mode.PULL_FROM_START)
        view.isRefreshing = true
        view.isRefreshing = true
        assertEquals(listOf(true), calls)
        view.isRefreshing = false
        assertFalse(view.isRefreshing)
    }
}
