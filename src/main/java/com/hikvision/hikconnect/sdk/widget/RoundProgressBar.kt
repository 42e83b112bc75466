/*
 * Draws with one stroke paint twice per frame: a full ring, then the progress arc over it, from
 * twelve o'clock clockwise. The ring's thickness follows the view's shorter side.
 */
package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring whose arc shows a progress of 0..100: the ring in the circle colour, the arc in the progress colour. */
class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()
    private var circleColor = Color.BLACK
    private var circleProgressColor = Color.WHITE

    var progress = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    fun setCricleColor(color: Int) {
        circleColor = color
        invalidate()
    }

    fun setCricleProgressColor(color: Int) {
        circleProgressColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = minOf(width, height) / 10f
        paint.strokeWidth = stroke
        // The stroke is a tenth of the shorter side, and the oval is inset by half of it so the
        // stroke stays inside the view. For example, 100x100 gives a 10 px stroke on an oval from
        // 5 to 95.
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.color = circleColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = circleProgressColor
        // Progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, paint)
    }
}
