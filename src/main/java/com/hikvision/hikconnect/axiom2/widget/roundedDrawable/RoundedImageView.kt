/*
 * Clips the image to a rounded rectangle the size of the view: each onDraw rebuilds the path from
 * the current size and cornerRadius, draws the image inside it, then restores the canvas.
 */
package com.hikvision.hikconnect.axiom2.widget.roundedDrawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView whose picture is drawn with rounded corners (radius cornerRadius, pixels). */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var cornerRadius: Float = 8f * context.resources.displayMetrics.density
        set(value) {
            field = value
            // Redraws at once, since the radius is read only in onDraw.
            invalidate()
        }

    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        val saved = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        // Undoes the clip, so drawing after this view's own is not cut.
        canvas.restoreToCount(saved)
    }
}
