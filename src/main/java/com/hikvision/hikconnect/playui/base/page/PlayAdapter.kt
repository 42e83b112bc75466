package com.hikvision.hikconnect.playui.base.page

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.PageSelectCallback
import unnamed.ScrollCallback

/**
 * The windows of a play page, one play source each, in window order, and the selected window
 * (-1 while there is none). A change of the selection is told to the page select callback and
 * the layout is asked to show the selected window (scroll callback).
 */
abstract class PlayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val playSources = ArrayList<PlaySource>()
    private var selectedPosition = -1
    private var pageSelectCallback: PageSelectCallback? = null
    private var scrollCallback: ScrollCallback? = null

    fun setPageSelectCallback(callback: PageSelectCallback?) {
        pageSelectCallback = callback
    }

    fun setScrollCallback(callback: ScrollCallback?) {
        scrollCallback = callback
    }

    fun getPlaySources(): List<PlaySource> = playSources.toList()

    fun getSelectedPosition(): Int = selectedPosition

    fun getSelectedPlaySource(): PlaySource? = playSources.getOrNull(selectedPosition)

    /** Shows [sources] in place of the windows there were; the first is selected. */
    open fun setPlaySources(sources: List<PlaySource>) {
        playSources.clear()
        playSources.addAll(sources)
        notifyDataSetChanged()
        setSelectedPosition(if (sources.isEmpty()) -1 else 0)
    }

    /** Takes the windows of [sources] away; the selection stays on its source, else the first. */
    open fun removePlaySources(sources: List<PlaySource>) {
        if (sources.isEmpty()) return
        val selected = getSelectedPlaySource()
        playSources.removeAll(sources.toSet())
        notifyDataSetChanged()
        val index = playSources.indexOf(selected)
        setSelectedPosition(if (index >= 0) index else if (playSources.isEmpty()) -1 else 0)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = if (position in playSources.indices) position else -1
        pageSelectCallback?.onSelected(selectedPosition, getSelectedPlaySource())
        if (selectedPosition >= 0) scrollCallback?.onScrollTo(selectedPosition)
    }

    override fun getItemCount(): Int = playSources.size
}
