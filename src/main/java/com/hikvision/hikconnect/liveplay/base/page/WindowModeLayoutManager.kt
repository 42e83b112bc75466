package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect

/**
 * Places the play windows of a live page in a grid of its window mode. In portrait each window is
 * as high as its width times windowRatio; in landscape, or when filling the parent, the rows share
 * the height.
 */
open class WindowModeLayoutManager(val context: Context) {

    var windowMode: WindowMode = WindowMode.ONE

    var windowRatio: Float = WindowMode.ONE.ratio

    /** The windows take the whole height (full screen) instead of keeping their ratio. */
    var fillParent: Boolean = false

    private val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * The place of window [index] in a content area of [width] x [height] whose top is [top].
     */
    open fun getWindowRect(index: Int, width: Int, height: Int, top: Int): Rect {
        val columns = windowMode.columnCount
        val cellWidth = width / columns
        val cellHeight = if (fillParent || isLandscape) {
            height / columns
        } else {
            (cellWidth * windowRatio).toInt()
        }
        val column = index % columns
        val row = (index / columns) % columns
        val left = column * cellWidth
        val cellTop = top + row * cellHeight
        return Rect(left, cellTop, left + cellWidth, cellTop + cellHeight)
    }
}
