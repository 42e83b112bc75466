package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that shows a download's progress: while downloading, its background fills from the left
 * up to the progress and its text is the percentage. defaultText / defaultBackground are the text
 * and background it was made with, to put back when the download ends.
 */
class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    val defaultText: CharSequence = text
    val defaultBackground: Drawable? = background

    var isDownloading = false

    var progress = 0
        private set

    private val progressPaint = Paint().apply { color = Color.argb(0x66, 0, 0, 0) }

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        isDownloading = true
        text = "${this.progress}%"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (isDownloading) {
            canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), progressPaint)
        }
        super.onDraw(canvas)
    }
}
