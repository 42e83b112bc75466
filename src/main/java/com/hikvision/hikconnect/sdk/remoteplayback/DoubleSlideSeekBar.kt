/*
 * Maps seconds onto the padded width through xOf, and touch x back to seconds through secondOf, so
 * drawing and dragging share one scale set by totalSeconds. onDraw paints the grey track, the
 * record blocks, the thumbs and the play line in that order, each over the earlier ones. A touch
 * goes down, moves, then lifts: down picks a thumb, each step moves it through moveThumb, and
 * lifting reports the range.
 */
package com.hikvision.hikconnect.sdk.remoteplayback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A bar over a span of [totalSeconds] seconds from [startTime] with two thumbs that select a part of
 * it. The records of the span are drawn as coloured blocks (second offsets from startTime), the
 * time played now ([currentTime], ms since epoch; 0 none) as a line. Lifting a thumb tells the
 * range listener the selection's start and end, in seconds from startTime.
 */
class DoubleSlideSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    class FillBlock {
        var start = 0f
        var end = 0f
        var fillResId = 0
    }

    fun interface OnRangeListener {
        fun onRange(start: Float, end: Float)
    }

    var totalSeconds = 130f
        set(value) {
            field = value
            // A new span keeps the start thumb inside it but always puts the end thumb at its end.
            // For example, start 50 with a new span of 30 becomes 30, and end becomes 30.
            rangeStart = rangeStart.coerceIn(0f, value)
            rangeEnd = value
            invalidate()
        }

    var startTime = 0L
        set(value) {
            field = value
            invalidate()
        }

    var fillBlockList: List<FillBlock>? = null
        set(value) {
            field = value
            invalidate()
        }

    var currentTime = 0L
        set(value) {
            field = value
            invalidate()
        }

    var rangeStart = 0f
        private set
    var rangeEnd = totalSeconds
        private set

    private var listener: OnRangeListener? = null
    /**
     * 0 means no thumb is held, 1 the start thumb and 2 the end thumb; moveThumb changes nothing
     * while it is 0.
     */
    private var dragging = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnRangeListener(listener: OnRangeListener?) {
        this.listener = listener
    }

    private fun xOf(second: Float): Float = paddingLeft + (width - paddingLeft - paddingRight) * second / totalSeconds

    private fun secondOf(x: Float): Float {
        // Held at least 1, so a view not yet laid out does not divide by zero. The result is
        // clamped to the span.
        val w = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        return ((x - paddingLeft) * totalSeconds / w).coerceIn(0f, totalSeconds)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        paint.color = Color.LTGRAY
        canvas.drawRect(xOf(0f), h / 3, xOf(totalSeconds), h * 2 / 3, paint)
        fillBlockList?.forEach {
            paint.color = ContextCompat.getColor(context, it.fillResId)
            // Blocks are clamped to the span, so a record starting before startTime or ending past
            // the span is cut at the bar's edges.
            canvas.drawRect(xOf(it.start.coerceIn(0f, totalSeconds)), h / 3, xOf(it.end.coerceIn(0f, totalSeconds)), h * 2 / 3, paint)
        }
        paint.color = Color.BLUE
        canvas.drawRect(xOf(rangeStart) - 4, 0f, xOf(rangeStart) + 4, h, paint)
        canvas.drawRect(xOf(rangeEnd) - 4, 0f, xOf(rangeEnd) + 4, h, paint)
        if (currentTime > 0L) {
            paint.color = Color.WHITE
            // The division turns the ms offset into seconds: currentTime 10000 ms past startTime
            // draws the line at second 10.
            val x = xOf(((currentTime - startTime) / 1000f).coerceIn(0f, totalSeconds))
            canvas.drawRect(x - 1, 0f, x + 1, h, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val second = secondOf(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken.
                dragging = if (Math.abs(second - rangeStart) <= Math.abs(second - rangeEnd)) 1 else 2
                moveThumb(second)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(second)
            MotionEvent.ACTION_UP -> {
                moveThumb(second)
                dragging = 0
                // The listener hears of the range only when the finger lifts. A cancel reports
                // nothing and leaves the thumbs where they were dragged.
                listener?.onRange(rangeStart, rangeEnd)
            }
            MotionEvent.ACTION_CANCEL -> dragging = 0
        }
        return true
    }

    private fun moveThumb(second: Float) {
        when (dragging) {
            // Each thumb stops at the other, so rangeStart never passes rangeEnd, though the two
            // may meet.
            1 -> rangeStart = second.coerceAtMost(rangeEnd)
            2 -> rangeEnd = second.coerceAtLeast(rangeStart)
        }
        invalidate()
    }
}
