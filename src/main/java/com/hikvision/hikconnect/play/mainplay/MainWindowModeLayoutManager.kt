package com.hikvision.hikconnect.play.mainplay

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * Lays the main play page's windows out in the grid of the window mode: as many columns as the
 * mode has, pages of the mode's window count.
 */
class MainWindowModeLayoutManager(context: Context) : GridLayoutManager(context, 1, VERTICAL, false) {

    var currentWindowMode: WindowMode? = null
        private set

    private var layout: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        layout = view
    }

    fun switchWindowMode(windowMode: WindowMode) {
        currentWindowMode = windowMode
        spanCount = windowMode.getColumn()
        (layout as? ScrollPlayLayout)?.windowCount = windowMode.getWindowCount()
        layout?.adapter?.notifyDataSetChanged()
    }
}
