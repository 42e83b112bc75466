/*
 * Shared zoom logic for live play components: subclasses do the actual scaling through applyScale,
 * setPivot and onResetZoom. This class tracks scale, view size and fish-eye mode and relays zoom
 * and play events to every registered callback. onStart hooks a play-state listener and the
 * fish-eye component's mode listener, and reset removes both, so the two are meant to be called as
 * a pair.
 */
package unnamed

import android.os.Message

import com.hikvision.hikconnect.liveplay.common.ComponentKey

abstract class ZoomPlayerBase(livePlayController: LivePlayController) : LivePlayComponent(livePlayController), ZoomCallback {
    var scale = 1.0f
    var viewHeight: Int = 0
    var viewWidth: Int = 0
    var zoomMode: Int = -1
    /**
     * A fish-eye mode change first resets zoom to 1x, then records the mode and passes it on as
     * the play index.
     */
    val zoomListener = object : FishEyeModeListener {
        override fun onModeChanged(mode: Int) {
            this@ZoomPlayerBase.resetZoom()
            this@ZoomPlayerBase.zoomMode = mode
            this@ZoomPlayerBase.notifyPlayIndex(mode)
        }
    }

    abstract fun applyScale(scale: Float, pivotX: Float, pivotY: Float)
    abstract fun onResetZoom()
    abstract fun setPivot(x: Float, y: Float)

    override fun handleMessage2(what: Int, msg: Message): Boolean = false

    override fun notifyScaleChanged(scale: Float, pivotX: Float, pivotY: Float) {
        // Every registered callback must implement ZoomCallback or the cast throws.
        for (listener in callbacks) {
            (listener as ZoomCallback).notifyScaleChanged(scale, pivotX, pivotY)
        }
    }

    override fun notifyPlayStart() {
        for (listener in callbacks) {
            (listener as ZoomCallback).notifyPlayStart()
        }
    }

    override fun notifyPlayIndex(index: Int) {
        for (listener in callbacks) {
            (listener as ZoomCallback).notifyPlayIndex(index)
        }
    }

    override fun notifyPlayEnd() {
        for (listener in callbacks) {
            (listener as ZoomCallback).notifyPlayEnd()
        }
    }

    override fun notifyPan(x: Float, y: Float) {
        for (listener in callbacks) {
            (listener as ZoomCallback).notifyPan(x, y)
        }
    }

    override fun notifyZoomStart() {
        for (listener in callbacks) {
            (listener as ZoomCallback).notifyZoomStart()
        }
    }

    override fun onBind(component: LivePlayComponent) {
        resetZoom()
    }

    override fun onStart() {
        setComponent(object : PlayStateListener {
            override fun onPlayStart() {
                this@ZoomPlayerBase.notifyPlayStart()
            }
            override fun onPlayEnd() {
                this@ZoomPlayerBase.notifyPlayEnd()
            }
        })

        // Without a fish-eye component, no mode listener is added.
        val fishEyeComp = getComponent(ComponentKey.FISHEYE) as FishEyeComponent?
        fishEyeComp?.addCallback(zoomListener)
    }

    override fun reset() {
        setComponent(null)
        val fishEyeComp = getComponent(ComponentKey.FISHEYE) as FishEyeComponent?
        fishEyeComp?.removeCallback(zoomListener)
    }

    /**
     * Resetting notifies zoom start, not a scale change, so listeners learn of the reset only
     * through that event.
     */
    fun resetZoom() {
        onResetZoom()
        notifyZoomStart()
        scale = 1.0f
    }

    open fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    // Zooms around the view centre, clamped to the 1x..8x range
    fun setZoom(newScale: Float) {
        // Example: a 1080x720 view with newScale 10 zooms to 8x around 540, 360; newScale 0.5
        // becomes 1x.
        val pivotX = viewWidth.toFloat() / 2f
        val pivotY = viewHeight.toFloat() / 2f
        val clampedScale = Math.max(1.0f, Math.min(newScale, 8.0f))

        applyScale(clampedScale, pivotX, pivotY)
        notifyScaleChanged(clampedScale, pivotX, pivotY)
        this.scale = clampedScale
    }
}
