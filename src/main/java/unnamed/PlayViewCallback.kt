package unnamed

/** What a window's controller tells the play view laid over the window. */
interface PlayViewCallback : LivePlayComponent2 {
    /** The window's video size is known: the full screen button may show. */
    fun showFullscreenButton() {}

    fun onPlayViewDetached() {}

    fun onPlayViewAttached() {}
}
