package unnamed

/** A button that redraws when the play of the page's selected window changes. */
interface PlayStatusListener {
    fun onPlayStatusChanged()
}
