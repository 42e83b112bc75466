package com.hikvision.hikconnect.play.mainplay

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.page.PlayAdapter
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.WindowPlayController

/**
 * The windows of the main play page: one PlayView each, joined to the page's controller of its
 * source. A window plays while it is shown and stops when it leaves. With [isPlaySquare] a window
 * is as high as it is wide.
 */
class MainPlayAdapter(private val fragment: MainPlayFragment, val playMode: PlayMode) : PlayAdapter() {

    var isPlaySquare = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The page makes one controller per source, in window order. */
    override fun setPlaySources(sources: List<PlaySource>) {
        fragment.setPlaySources(sources)
        super.setPlaySources(sources)
    }

    override fun removePlaySources(sources: List<PlaySource>) {
        if (sources.isEmpty()) return
        super.removePlaySources(sources)
        fragment.setPlaySources(getPlaySources())
        fragment.handler.post { fragment.refreshPlayViews(true) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(WindowView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as WindowView
        val controller = fragment.playControllers.getOrNull(position)
        view.setPlayController(controller)
        (controller as? WindowPlayController)?.let {
            it.windowView = view
            it.displayView = view.getPlayView()
        }
        view.layoutParams = windowLayoutParams(holder.itemView.parent as? RecyclerView ?: fragment.getPlayLayout())
        view.setOnClickListener { setSelectedPosition(holder.adapterPosition) }
    }

    /** A window is a column wide and a row high of the window mode's grid. */
    internal fun windowLayoutParams(layout: RecyclerView?): RecyclerView.LayoutParams {
        val mode = fragment.getWindowModeLayoutManager()?.currentWindowMode ?: WindowMode.ONE
        val width = (layout?.width ?: 0) / mode.getColumn()
        val height = if (isPlaySquare) width else (layout?.height ?: 0) / mode.getRow()
        return RecyclerView.LayoutParams(
            if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT,
            if (height > 0) height else ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /** The window's view: it plays from when it enters the layout until it leaves. */
    class WindowView(context: Context) : PlayView(context) {
        override fun onStart() {
            getPlayController()?.startPlay(false)
        }

        override fun onStop() {
            getPlayController()?.stopPlay(false)
        }
    }
}
