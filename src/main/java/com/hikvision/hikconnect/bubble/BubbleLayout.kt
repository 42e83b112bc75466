/*
 * Draws a bubble behind its children: the bottom padding grows by arrowHeight so children stay
 * above the arrow, and onDraw fills one path made of a rounded rectangle over the upper part plus
 * a triangle under its middle.
 */
package com.hikvision.hikconnect.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame drawn as a rounded bubble with a small arrow on its bottom edge; the children sit
 * inside the bubble, above the arrow.
 */
open class BubbleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var bubbleColor: Int = 0xCC000000.toInt()
        set(value) { field = value; paint.color = value; invalidate() }
    var cornerRadius: Int = BubbleUtil.dpToPx(context, 4f)
    var arrowHeight: Int = BubbleUtil.dpToPx(context, 6f)
    var arrowWidth: Int = BubbleUtil.dpToPx(context, 12f)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bubbleColor }
    private val path = Path()
    private val rect = RectF()

    init {
        // A FrameLayout skips onDraw without this.
        setWillNotDraw(false)
        // Set once here, so changing arrowHeight later does not move the padding.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat() - arrowHeight
        rect.set(0f, 0f, w, h)
        path.reset()
        path.addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        // With a width of 100 px and an arrowWidth of 12 px, the triangle spans x 44 to 56 on the
        // rectangle's bottom edge, with its tip at the view's bottom.
        path.moveTo(w / 2 - arrowWidth / 2f, h)
        path.lineTo(w / 2, h + arrowHeight)
        path.lineTo(w / 2 + arrowWidth / 2f, h)
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
