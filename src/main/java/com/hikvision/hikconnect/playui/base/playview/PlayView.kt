package com.hikvision.hikconnect.playui.base.playview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.PlayController2
import unnamed.PlayWindowView

/**
 * The view of one play window: a layout ([getPlayViewLayout]) that holds the video ([getPlayView])
 * and the play icon shown while nothing plays. It starts when it enters a window and stops when
 * it leaves; subclasses place the layout in [updateLayoutMargins].
 */
open class PlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayWindowView {

    private val playViewLayout = FrameLayout(context)
    private val playView = View(context)
    private val playIcon = ImageView(context)
    private var playController: PlayController2? = null

    init {
        playViewLayout.addView(playView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        playViewLayout.addView(playIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(playViewLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getPlayViewLayout(): FrameLayout? = playViewLayout

    fun getPlayView(): View? = playView

    /** Joins the view to the play of its window. */
    fun setPlayController(controller: PlayController2?) {
        playController = controller
    }

    fun getPlayController(): PlayController2? = playController

    fun getPlaySource(): PlaySource? = playController?.getPlaySource()

    override fun getFragment(): PlayFragment? = playController?.playFragment

    fun isFullScreen(): Boolean = getFragment()?.isFullScreen() ?: false

    /** The icon shown while nothing plays; 0 shows none. */
    open fun getPlayIconResId(): Int = 0

    /** Back to the look of a window that does not play: the play icon, when there is one. */
    fun resetPlayView() {
        val resId = getPlayIconResId()
        if (resId != 0) playIcon.setImageResource(resId)
        playIcon.visibility = if (resId != 0) View.VISIBLE else View.GONE
    }

    open fun updateLayoutMargins(orientation: Int) {}

    /** The page's window mode changed (the window has a new size): the layout is placed again. */
    open fun onWindowModeChanged() {
        updateLayoutMargins(resources.configuration.orientation)
    }

    open fun onStart() {}

    open fun onStop() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLayoutMargins(resources.configuration.orientation)
        resetPlayView()
        onStart()
    }

    override fun onDetachedFromWindow() {
        onStop()
        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutMargins(newConfig.orientation)
    }
}
