package unnamed

/** A live component that follows the ring page's window ratio (height / width of the window). */
interface WindowRatioListener {
    fun onWindowRatioChanged(oldRatio: Float, newRatio: Float)
}
