package com.hikvision.hikconnect.playui.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.hikvision.hikconnect.ysplayer.api.model.playback.IPlaybackFile
import java.util.Calendar

/**
 * The time line of one day of records. The day's 24 hours take [zoom] screen widths, with half a
 * screen before and after them, so that the time under the screen's centre line is the time of the
 * bar's scroll position. Device records ([recordFiles]) or cloud records ([cloudFiles]) are drawn
 * as filled spans, with a mark at each hour.
 */
class RemoteFileTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Told when the zoom changes, with the new zoom. */
    fun interface OnZoomChangeListener {
        fun onZoomChanged(zoom: Float)
    }

    var recordFiles: List<IPlaybackFile>? = null
    var cloudFiles: List<IPlaybackFile>? = null
    var startTime: Calendar? = null
    var endTime: Calendar? = null

    val zoomListeners: MutableList<OnZoomChangeListener> = ArrayList()

    var zoom: Float = DEFAULT_ZOOM
        private set

    /** The width the bar shows at a time (the screen's width). */
    val screenWidth: Float
        get() = resources.displayMetrics.widthPixels.toFloat()

    /** The whole bar: the day's span and a screen width of margins. */
    val viewWidth: Float
        get() = screenWidth * (zoom + 1)

    private val recordPaint = Paint().apply { color = Color.parseColor("#4D8CFF") }
    private val scalePaint = Paint().apply { color = Color.GRAY; strokeWidth = 2f }

    fun setRecordList(recordFiles: List<IPlaybackFile>?, cloudFiles: List<IPlaybackFile>?, startTime: Calendar?, endTime: Calendar?) {
        this.recordFiles = recordFiles
        this.cloudFiles = cloudFiles
        this.startTime = startTime
        this.endTime = endTime
        postInvalidate()
    }

    /** Sets the zoom (kept within 1 to 24 screen widths a day) and tells the listeners of a change. */
    fun setZoom(zoom: Float) {
        val value = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        if (value == this.zoom) return
        this.zoom = value
        requestLayout()
        zoomListeners.toList().forEach { it.onZoomChanged(value) }
    }

    /** The x of [timeMillis] on the bar; times outside the day are kept at its ends. */
    fun xOf(timeMillis: Long): Float {
        val start = startTime?.timeInMillis ?: return screenWidth / 2f
        val fraction = ((timeMillis - start).toFloat() / DAY_MILLIS).coerceIn(0f, 1f)
        return screenWidth / 2f + screenWidth * zoom * fraction
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(viewWidth.toInt(), measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val files = recordFiles ?: cloudFiles
        files?.forEach { file ->
            canvas.drawRect(xOf(file.startTime().timeInMillis), 0f, xOf(file.stopTime().timeInMillis), height.toFloat(), recordPaint)
        }
        val start = startTime?.timeInMillis ?: return
        for (hour in 0..24) {
            val x = xOf(start + hour * HOUR_MILLIS)
            canvas.drawLine(x, 0f, x, height / 4f, scalePaint)
        }
    }

    companion object {
        const val DEFAULT_ZOOM = 7f
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 24f
        private const val HOUR_MILLIS = 3_600_000L
        private const val DAY_MILLIS = 24 * HOUR_MILLIS
    }
}
