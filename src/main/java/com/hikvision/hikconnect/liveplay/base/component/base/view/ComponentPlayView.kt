/*
 * Base class for overlay views stacked on a LivePlayView, each following one live-play controller.
 * At most one callback is held at a time. replaceCallback swaps that callback on the current
 * controller, and assigning a new controller moves it from the old controller to the new one.
 */
package com.hikvision.hikconnect.liveplay.base.component.base.view

import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.sdk.app.BaseLayout
import unnamed.CameraInfo2
import unnamed.LivePlayComponent
import unnamed.LivePlayComponent2
import unnamed.LivePlayComponentManager

abstract class ComponentPlayView(val livePlayView: LivePlayView) :
    BaseLayout(livePlayView.context) {

    /**
     * Must be assigned before it is read; lateinit access before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var component: LivePlayComponentManager

    val deviceCameraInfo: CameraInfo2?
        get() = livePlayView.deviceCameraInfo

    private var pendingCallback: LivePlayComponent2? = null

    internal open var controller: LivePlayComponent? = null
        set(value) {
            // Assigning the same controller again is a no-op, so the callback is never added
            // twice.
            if (field != value) {
                pendingCallback?.let { callback ->
                    field?.removeCallback(callback)
                    value?.addCallback(callback)
                }
                field = value
            }
        }

    internal open val layerLevel = 1

    fun replaceCallback(callback: LivePlayComponent2) {
        pendingCallback?.let { controller?.removeCallback(it) }
        pendingCallback = callback
        controller?.addCallback(callback)
    }

    fun setContentView(@LayoutRes layoutResId: Int) {
        // Inflates with this layout as the root and attaches the inflated views to it.
        LayoutInflater.from(context).inflate(layoutResId, this)
    }

    open fun onAttachedToView() {}

    open fun onDetachedFromView() {}

}
