package unnamed

/** Follows the digital zoom of a live window (its ZoomPlayerBase controller). */
interface ZoomCallback : LivePlayComponent2 {
    fun notifyScaleChanged(scale: Float, pivotX: Float, pivotY: Float)

    fun notifyPlayStart()

    fun notifyPlayIndex(index: Int)

    fun notifyPlayEnd()

    fun notifyPan(x: Float, y: Float)

    fun notifyZoomStart()
}
