package com.hikvision.hikconnect.playui.base.component.base.playview

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.ComponentViewHost
import unnamed.PlayController
import unnamed.PlayController2
import unnamed.PlayViewCallback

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

    /** The component that made this view; it sets itself here before the view is shown. */
    lateinit var component: ComponentViewHost

    private val callbacks = ArrayList<PlayViewCallback>()

    /** [callback] hears when the view enters and leaves its window. */
    fun addCallback(callback: PlayViewCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callbacks.forEach { it.onPlayViewAttached() }
    }

    override fun onDetachedFromWindow() {
        callbacks.forEach { it.onPlayViewDetached() }
        super.onDetachedFromWindow()
    }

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
