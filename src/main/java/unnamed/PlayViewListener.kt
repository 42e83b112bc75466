package unnamed

/** Hears when a play page hides or shows its controls (title, bars) over the windows. */
interface PlayViewListener {
    fun onHideControls()

    fun onShowControls()
}
