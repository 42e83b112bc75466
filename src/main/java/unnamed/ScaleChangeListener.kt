package unnamed

/** A component told that its window's picture was zoomed: [scale] as shown, [realScale] of the picture itself. */
interface ScaleChangeListener {
    fun onScaleChanged(scale: Float, realScale: Float)
}
