/*
 * Draws the usual text first, then a line across the padded width on top of it. The line takes the
 * current text colour on every draw, so it follows colour changes.
 */
package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn with a line under it, in the text's colour (a link-like tip). */
class BottomLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        linePaint.color = currentTextColor
        linePaint.strokeWidth = resources.displayMetrics.density
        // The line sits one stroke width above the bottom padding, for example 3 px at density 3.
        val y = height - paddingBottom - linePaint.strokeWidth
        canvas.drawLine(paddingLeft.toFloat(), y, (width - paddingRight).toFloat(), y, linePaint)
    }
}
