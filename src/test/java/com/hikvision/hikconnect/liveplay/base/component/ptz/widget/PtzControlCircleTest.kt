/*
 * Checks the PTZ joystick view by feeding MotionEvents straight to onTouchEvent on a 400 by 400
 * layout. The codes its DirectionListener reports are recorded: each change goes into changes and
 * the code given at release into ended. joystick() asserts that the base picture loaded
 * (handleWidth at least 10), because every touch point in the tests is scaled from that width.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The PTZ joystick turns a finger's place around its centre into direction codes. */
@RunWith(RobolectricTestRunner::class)
class PtzControlCircleTest {

    private val changes = ArrayList<Int>()
    /**
     * -1 marks that onDirectionEnd has not been called yet.
     */
    private var ended = -1

    private fun joystick(): PtzControlCircle {
        val view = PtzControlCircle(RuntimeEnvironment.getApplication(), null)
        val spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        view.layout(0, 0, 400, 400)
        view.setDirectionListener(object : PtzControlCircle.DirectionListener {
            override fun onDirectionChange(direction: Int, x: Float, y: Float) {
                changes.add(direction)
            }

            override fun onDirectionEnd(direction: Int) {
                ended = direction
            }
        })
        assertTrue("the joystick's base picture was not loaded", view.handleWidth >= 10)
        return view
    }

    private fun touch(view: PtzControlCircle, action: Int, x: Float, y: Float): Boolean {
        val now = SystemClock.uptimeMillis()
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun dragAroundTheCentreGivesDirectionCodes() {
        val view = joystick()
        // A radius of 0.4 of the handle width keeps touches away from the central dead zone but
        // well short of the refused point one full handle width from the centre. With handleWidth
        // 100 that is 40 pixels from the centre at 200.
        val r = view.handleWidth * 0.4f
        val c = 200f

        touch(view, MotionEvent.ACTION_DOWN, c + r, c)          // right
        touch(view, MotionEvent.ACTION_MOVE, c, c + r)          // down
        touch(view, MotionEvent.ACTION_MOVE, c - r * 0.7f, c - r * 0.7f) // up-left
        touch(view, MotionEvent.ACTION_UP, c - r * 0.7f, c - r * 0.7f)

        assertEquals(listOf(0, 2, 5), changes)
        assertEquals(5, ended)
        // After release the view's direction is back to 8, the same code the second test expects
        // at the end of a press in the dead zone.
        assertEquals(8, view.direction)
    }

    @Test
    fun pressInTheDeadZoneGivesNoDirectionAndOutsideTheBaseIsRefused() {
        val view = joystick()
        val c = 200f

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, c, c))
        touch(view, MotionEvent.ACTION_UP, c, c)
        assertEquals(emptyList<Int>(), changes)
        assertEquals(8, ended)

        assertEquals(false, touch(view, MotionEvent.ACTION_DOWN, c + view.handleWidth, c))
    }
}
