package com.hikvision.hikconnect.playui.base.component.base.playview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.PlayController
import unnamed.PlayController2

/**
 * The view a play component lays over one window: it knows the window's source and the
 * controller the component made for that window. Views of a higher [layerLevel] lie above.
 */
open class ComponentPlayView(context: Context) : FrameLayout(context) {

    open val layerLevel: Int = 1

    private var boundController: PlayController? = null

    open val controller: PlayController?
        get() = boundController

    var playSource: PlaySource? = null
        private set

    fun setContentView(@LayoutRes layoutResId: Int) {
        LayoutInflater.from(context).inflate(layoutResId, this)
    }

    /** Joins the view to its window: the component's controller there and the window's source. */
    fun bind(controller: PlayController?, source: PlaySource?) {
        boundController?.removeListener(this)
        boundController = controller
        controller?.addListener(this)
        playSource = source
        onPlaySourceBound()
    }

    /** The play of the window, or null before the view is bound. */
    fun getPlayController(): PlayController2? = boundController?.controller

    open fun onPlaySourceBound() {}

    open fun onPlayViewShown() {}
}
