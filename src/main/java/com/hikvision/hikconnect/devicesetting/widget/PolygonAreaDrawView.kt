/*
 * Region coordinates are drawn as view pixels, so dragging a point edits the model held in
 * mRegionList in place. On a touch-down the view first looks for a grab point on the selected
 * region. If it finds none, it hit-tests all regions and moves the selection. Moves then shift the
 * grabbed point, clamped to the centred area, and a touch-up or cancel ends the drag.
 * refreshRegions keeps each point's isSelected flag in step with mCurrentRegionId after each
 * selection change.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hikvision.hikconnect.devicesetting.model.PolygonRegionModel
import unnamed.DragGuideCallback
import unnamed.PolygonSelectCallback

/**
 * Draws the motion-detection polygons over the channel picture. A tap inside a region selects it (the
 * select callback hears of it), a tap outside every region clears the selection; the points of the
 * selected region are dragged, kept inside the area the margin leaves.
 */
class PolygonAreaDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val TAG = "PolygonAreaDrawView"

    /**
     * Replace the list only through setRegionList, which also clears the selection and the point
     * flags.
     */
    var mRegionList = PolygonRegionModel()

    /** Id of the selected region, -1 when none is. */
    var mCurrentRegionId = -1

    var mOnSelectCallback: PolygonSelectCallback? = null
    private var mDragGuideCallback: DragGuideCallback? = null

    var mWidth = 0
    var mHeight = 0
    /**
     * The size of the area, centred in the view, that dragged points are clamped to. This class
     * never assigns it.
     */
    var mAreaWidth = 0f
    var mAreaHeight = 0f
    var mInitRegionHalfWidth = 0f
    var mInitRegionHalfHeight = 0f

    private val density = context.resources.displayMetrics.density
    private val pointRadius = 6 * density
    /**
     * The grab radius is larger than the drawn dot. At density 2 the dot has a 12 px radius, while
     * a touch within 40 px grabs the point.
     */
    private val touchRadius = 20 * density
    /**
     * This is the model's own coordinate object, so writing x and y here moves the stored region
     * point.
     */
    private var draggedPoint: PolygonRegionModel.Region.RegionCoordinatesList.RegionCoordinates? = null

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.argb(0x40, 0xff, 0x3b, 0x30) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2 * density; color = Color.argb(0xff, 0xff, 0x3b, 0x30) }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.WHITE }

    fun getRegionList(): PolygonRegionModel = mRegionList

    fun setRegionList(regionList: PolygonRegionModel) {
        mRegionList = regionList
        // The old id may not exist in the new list, so the selection starts empty.
        mCurrentRegionId = -1
        refreshRegions()
        invalidate()
    }

    fun setOnSelectCallback(callback: PolygonSelectCallback) {
        mOnSelectCallback = callback
    }

    fun setOnDragGuideCallback(callback: DragGuideCallback) {
        mDragGuideCallback = callback
    }

    /** Marks the points of the selected region as selected and those of the others as not. */
    fun refreshRegions() {
        mRegionList.regions.forEach { region ->
            region.regionCoordinatesList.regionCoordinates.forEach { it.isSelected = region.id == mCurrentRegionId }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        mInitRegionHalfWidth = w / 6f
        mInitRegionHalfHeight = h / 6f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mRegionList.regions.forEach { region ->
            val points = region.regionCoordinatesList.regionCoordinates
            // A region with no points is skipped. The others are traced in list order and closed
            // back to their first point.
            if (points.isEmpty()) return@forEach
            val path = Path()
            path.moveTo(points[0].x, points[0].y)
            for (i in 1 until points.size) path.lineTo(points[i].x, points[i].y)
            path.close()
            canvas.drawPath(path, fillPaint)
            // Fill first, then the outline. Later regions paint over earlier ones, which is why
            // the hit test prefers the last match.
            canvas.drawPath(path, linePaint)
            if (region.id == mCurrentRegionId) points.forEach { canvas.drawCircle(it.x, it.y, pointRadius, pointPaint) }
        }
    }

    private fun selectedRegion(): PolygonRegionModel.Region? = mRegionList.regions.firstOrNull { it.id == mCurrentRegionId }

    private fun contains(region: PolygonRegionModel.Region, x: Float, y: Float): Boolean {
        val points = region.regionCoordinatesList.regionCoordinates
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            // Even-odd ray cast: each edge that crosses the horizontal line through y to the right
            // of x toggles `inside`. The first condition rules out horizontal edges, so the
            // division never divides by zero. For the square (0,0),(10,0),(10,10),(0,10) and the
            // point (5,5), only the edge at x=10 lies right of 5, giving one crossing, so the
            // point is inside. With no points the loop does not run and the result is false.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) inside = !inside
            j = i
        }
        return inside
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only points of the selected region can be grabbed, and the first one in list
                // order within touchRadius wins.
                draggedPoint = selectedRegion()?.regionCoordinatesList?.regionCoordinates?.firstOrNull {
                    Math.hypot((it.x - event.x).toDouble(), (it.y - event.y).toDouble()) <= touchRadius
                }
                // Grabbing a point leaves the selection as it is and does not call the select
                // callback.
                if (draggedPoint != null) {
                    mDragGuideCallback?.onDragStart()
                } else {
                    // The last region in the list is drawn on top, so it wins where regions
                    // overlap.
                    val hit = mRegionList.regions.lastOrNull { contains(it, event.x, event.y) }
                    mCurrentRegionId = hit?.id ?: -1
                    // The callback is told on every tap off a point, even when the same region is
                    // tapped again.
                    mOnSelectCallback?.onSelect(hit != null)
                    refreshRegions()
                    invalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                draggedPoint?.let { point ->
                    val marginX = (mWidth - mAreaWidth) / 2
                    val marginY = (mHeight - mAreaHeight) / 2
                    // The margin is half of the size left over around the area. For mWidth 1000
                    // and mAreaWidth 800, marginX is 100, so x stays within 100..900. maxOf keeps
                    // the upper bound from falling below the lower one, which would make coerceIn
                    // throw.
                    point.x = event.x.coerceIn(marginX, maxOf(marginX, mWidth - marginX))
                    point.y = event.y.coerceIn(marginY, maxOf(marginY, mHeight - marginY))
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> draggedPoint = null
        }
        // Returning true for every event, including a down that hits nothing, keeps the rest of
        // the gesture coming to this view.
        return true
    }
}
