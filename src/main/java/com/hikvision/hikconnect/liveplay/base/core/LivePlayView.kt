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
class LivePlayView(context: Context) : FrameLayout(context) {

    /** The surface the player draws on; always the bottom child. */
    val surfaceView: TextureView = TextureView(context)

    var deviceCameraInfo: CameraInfo2? = null

    var controller: LivePlayController? = null

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Whether the window is in the page and not hidden. */
    val isDisplayed: Boolean
        get() = parent != null && visibility == View.VISIBLE
}
