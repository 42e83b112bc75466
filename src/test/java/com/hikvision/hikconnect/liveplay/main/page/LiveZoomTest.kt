/*
 * Checks digital zoom on the single window of the main live screen. pinch feeds a synthetic
 * two-finger gesture to a view. The test then reads the ZoomPlayerBase component's scale, the
 * scale text on the ZoomPlayView overlay and the x scale of the window's surface transform.
 * Finally it pinches repeatedly to reach the upper limit.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.zoom.view.ZoomPlayView
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.R
import unnamed.ZoomPlayerBase

/** Digital zoom: a pinch on a main live window zooms its picture, within 1x to 8x. */
@RunWith(RobolectricTestRunner::class)
class LiveZoomTest {

    private val serial = "Z11223344"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    /**
     * Both fingers sit on the view's horizontal middle line, mirrored about its centre, so the
     * distance between them equals the span. The first finger goes down at time and the second at
     * +10 ms, followed by five moves from +30 to +110 ms. The second finger lifts at +140 ms and
     * the first at +150 ms. For a pinch from 200 to 600, the move spans are 280, 360, 440, 520 and
     * 600.
     */
    private fun pinch(view: View, fromSpan: Float, toSpan: Float) {
        val time = SystemClock.uptimeMillis()
        val y = view.height / 2f
        val cx = view.width / 2f
        fun event(action: Int, span: Float, count: Int, at: Long): MotionEvent {
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) {
                MotionEvent.PointerCoords().apply { x = if (it == 0) cx - span / 2 else cx + span / 2; this.y = y; pressure = 1f; size = 1f }
            }
            return MotionEvent.obtain(time, at, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromSpan, 1, time))
        // OR-ing index 1 into the action marks pointer 1 as the one going down; the pointer-up
        // event below does the same.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromSpan, 2, time + 10))
        for (step in 1..5) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fromSpan + (toSpan - fromSpan) * step / 5, 2, time + 10 + step * 20L))
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), toSpan, 2, time + 140))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toSpan, 1, time + 150))
    }

    @Test
    fun pinchZoomsTheWindowAndShowsTheScale() {
        val activity = openLiveScreen(serial)

        val window = activity.liveFragment!!.groupView.playViews.single()
        val zoomView = (0 until window.childCount).map { window.getChildAt(it) }.filterIsInstance<ZoomPlayView>().single()
        val scaleText = zoomView.findViewById<TextView>(R.id.scale_text)
        assertEquals(View.GONE, scaleText.visibility)

        pinch(zoomView, 200f, 600f)
        val zoom = window.controller!!.getComponent<ZoomPlayerBase>(com.hikvision.hikconnect.liveplay.common.ComponentKey.ZOOM)!!
        assertTrue("scale ${zoom.scale}", zoom.scale > 1f)
        assertEquals(View.VISIBLE, scaleText.visibility)
        // Index 0 of the matrix values is the x scale, which must match the component's scale
        // within 0.01.
        assertEquals(zoom.scale, window.surfaceView.getTransform(null).let { m -> FloatArray(9).also { m.getValues(it) }[0] }, 0.01f)

        // However wide the pinch, the zoom stops at 8x.
        repeat(4) { pinch(zoomView, 100f, 1600f) }
        assertEquals(8f, zoom.scale, 0.001f)
        assertEquals("8.0X", scaleText.text.toString())
    }
}
