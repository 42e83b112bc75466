/*
 * Lays out the adapter's views as a row-major grid of equal cells and turns touches into checked
 * cells. setAdapter adds one child per adapter position, and onMeasure and onLayout give each
 * child the width or height divided by the column or row count. Every touch is taken here, mapped
 * to a cell by indexAt, and passed to setChecked, which keeps checkedList and the adapter's cells
 * array in step.
 */
package com.hikvision.hikconnect.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import unnamed.GridAdapter

/**
 * A grid of [columnCount] × [rowCount] equal cells made by a [GridAdapter]. A tap checks or unchecks a cell,
 * a finger sliding over cells checks them; the adapter's cell value follows (1 checked, 0 not).
 */
class AutoFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * A count of zero or less gives zero-sized cells in onMeasure, skips onLayout and makes
     * indexAt find no cell.
     */
    var columnCount = 1
    var rowCount = 1

    /** The column and row counts of the last measure. */
    var columnNumbers = 0
        private set
    var rowNumbers = 0
        private set

    /**
     * When false, checking a cell first unchecks every other one, so at most one cell stays
     * checked.
     */
    private var multiChecked = false
    val checkedList: MutableList<View> = ArrayList()
    val checkedViews: List<View> get() = checkedList

    /**
     * setChecked writes gridData.cells, so setAdapter must run before any cell can be checked.
     */
    lateinit var gridData: GridAdapter
        private set
    val data: IntArray get() = gridData.cells

    private var itemClickListener: ((Int, View) -> Unit)? = null
    private var slidingCheckListener: ((Int, View) -> Unit)? = null
    private var downIndex = -1
    private var sliding = false

    fun setMultiChecked(multi: Boolean) {
        multiChecked = multi
    }

    /**
     * The old views are removed, so checkedList is emptied with them.
     */
    fun setAdapter(adapter: GridAdapter) {
        gridData = adapter
        removeAllViews()
        checkedList.clear()
        for (i in 0 until adapter.count) addView(adapter.createView(i))
        requestLayout()
    }

    fun setOnItemClickListener(listener: (position: Int, view: View) -> Unit) {
        itemClickListener = listener
    }

    fun setOnSlidingCheckListener(listener: (position: Int, view: View) -> Unit) {
        slidingCheckListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        columnNumbers = columnCount
        rowNumbers = rowCount
        // Integer division leaves the remainder empty: a width of 705 with 7 columns gives
        // 100-pixel cells and 5 spare pixels.
        val cellW = if (columnCount > 0) width / columnCount else 0
        val cellH = if (rowCount > 0) height / rowCount else 0
        for (i in 0 until childCount) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY))
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (columnCount <= 0 || rowCount <= 0) return
        val cellW = (r - l) / columnCount
        val cellH = (b - t) / rowCount
        for (i in 0 until childCount) {
            // Children fill rows left to right: with 7 columns, child 9 goes to column 2 of row 1.
            val col = i % columnCount
            val row = i / columnCount
            getChildAt(i).layout(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH)
        }
    }

    private fun indexAt(x: Float, y: Float): Int {
        if (width <= 0 || height <= 0 || columnCount <= 0 || rowCount <= 0) return -1
        if (x < 0 || y < 0 || x >= width || y >= height) return -1
        // Scales the touch to the grid: x 250 on a 700-wide view with 7 columns gives 2.5,
        // truncated to column 2.
        val col = (x * columnCount / width).toInt()
        val row = (y * rowCount / height).toInt()
        val index = row * columnCount + col
        // A touch on the empty part of a partly filled last row finds no cell.
        return if (index < childCount) index else -1
    }

    /** Checks or unchecks cell [index]; returns whether it changed. */
    private fun setChecked(index: Int, checked: Boolean): Boolean {
        val view = getChildAt(index) ?: return false
        // Returning false when nothing changes keeps the sliding listener from firing again for a
        // cell already checked.
        if (checkedList.contains(view) == checked) return false
        if (checked) {
            if (!multiChecked) {
                // Works on a copy because each recursive uncheck removes from checkedList; the
                // unchecking calls never recurse further.
                checkedList.toList().forEach { setChecked(indexOfChild(it), false) }
            }
            checkedList.add(view)
        } else {
            checkedList.remove(view)
        }
        // Skipped for cells beyond the adapter's array, so a shorter array is left as it is.
        if (index < gridData.cells.size) gridData.cells[index] = if (checked) 1 else 0
        return true
    }

    /**
     * Children never get touches; taps and slides on every cell are handled in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val index = indexAt(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downIndex = index
                sliding = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Sliding starts only once the finger reaches a cell other than the one pressed;
                // moves inside that cell still count as a tap.
                if (index >= 0 && (sliding || index != downIndex)) {
                    // When a slide starts, the pressed cell is checked too; a slide only checks
                    // cells and never unchecks them.
                    if (!sliding && downIndex >= 0 && setChecked(downIndex, true)) {
                        slidingCheckListener?.invoke(downIndex, getChildAt(downIndex))
                    }
                    sliding = true
                    if (setChecked(index, true)) slidingCheckListener?.invoke(index, getChildAt(index))
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap toggles the cell, so tapping a checked cell unchecks it, even in
                // single-check mode.
                if (!sliding && index >= 0 && index == downIndex) {
                    val view = getChildAt(index)
                    setChecked(index, !checkedList.contains(view))
                    itemClickListener?.invoke(index, view)
                    performClick()
                }
                downIndex = -1
                sliding = false
            }
            MotionEvent.ACTION_CANCEL -> {
                downIndex = -1
                sliding = false
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
