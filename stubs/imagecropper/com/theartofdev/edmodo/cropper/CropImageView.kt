// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper, CropImageView),
// which the registry here does not serve. Only what the app calls: setImageBitmap and the cropped
// image. It shows the bitmap fitted into the view with a crop window the user drags; the result is a
// real crop of the bitmap under the window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    /** The bitmap's place in the view (fitted, centred). */
    private val imageRect = RectF()
    /** The crop window in view coordinates, always inside imageRect. */
    private val cropRect = RectF()
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }
    private val shadePaint = Paint().apply { color = 0x88000000.toInt() }
    private var lastX = 0f
    private var lastY = 0f

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        layoutImage()
        invalidate()
    }

    /** The part of the bitmap under the crop window, or null without a bitmap. */
    val croppedImage: Bitmap?
        get() {
            val source = bitmap ?: return null
            if (imageRect.width() <= 0f || imageRect.height() <= 0f) return source
            val scale = source.width / imageRect.width()
            val left = ((cropRect.left - imageRect.left) * scale).roundToInt().coerceIn(0, source.width - 1)
            val top = ((cropRect.top - imageRect.top) * scale).roundToInt().coerceIn(0, source.height - 1)
            val width = (cropRect.width() * scale).roundToInt().coerceIn(1, source.width - left)
            val height = (cropRect.height() * scale).roundToInt().coerceIn(1, source.height - top)
            return Bitmap.createBitmap(source, left, top, width, height)
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    private fun layoutImage() {
        val source = bitmap
        if (source == null || width == 0 || height == 0) {
            imageRect.setEmpty()
            cropRect.setEmpty()
            return
        }
        val scale = min(width.toFloat() / source.width, height.toFloat() / source.height)
        val w = source.width * scale
        val h = source.height * scale
        imageRect.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
        // the window starts over the middle 80% of the picture
        val insetX = imageRect.width() * 0.1f
        val insetY = imageRect.height() * 0.1f
        cropRect.set(imageRect.left + insetX, imageRect.top + insetY, imageRect.right - insetX, imageRect.bottom - insetY)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        val matrix = Matrix()
        matrix.setRectToRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), imageRect, Matrix.ScaleToFit.FILL)
        canvas.drawBitmap(source, matrix, null)
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, framePaint)
    }

    /** Dragging moves the crop window within the picture. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = max(imageRect.left - cropRect.left, min(event.x - lastX, imageRect.right - cropRect.right))
                val dy = max(imageRect.top - cropRect.top, min(event.y - lastY, imageRect.bottom - cropRect.bottom))
                cropRect.offset(dx, dy)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
        }
        return true
    }
}
