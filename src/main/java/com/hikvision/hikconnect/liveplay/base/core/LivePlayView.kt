package com.hikvision.hikconnect.liveplay.base.core

import android.content.Context
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import unnamed.CameraInfo2
import unnamed.LivePlayController

/**
 * One play window of a live page: the video surface, and above it the views of the components
 * shown on this window. It knows the camera it plays and the controller that plays it.
 */
open class LivePlayView(context: Context) : FrameLayout(context) {

    /** The surface the player draws on; always the bottom child. */
    val surfaceView: TextureView = TextureView(context)

    var deviceCameraInfo: CameraInfo2? = null

    var controller: LivePlayController? = null

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Height to width of the window (0: the height its parent gives). */
    private var innerRatio = 0f

    fun setInnerRatio(ratio: Float) {
        innerRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (innerRatio <= 0f) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((width * innerRatio).toInt(), View.MeasureSpec.EXACTLY))
    }

    /** Whether the window is in the page and not hidden. */
    val isDisplayed: Boolean
        get() = parent != null && visibility == View.VISIBLE
}
