package unnamed

/** A button that follows the play of the page's selected window: reset (another source) and its status. */
interface PlayEventListener {
    fun onPlayReset()

    /** [status] is the window's PlayStatus ordinal. */
    fun onPlayStatusChanged(status: Int)
}
