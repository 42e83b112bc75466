package unnamed

/** The screen that hosts a channel list page and shows around it. */
interface ChannelListPageHost {
    /** Hides the screen's loading view. */
    fun hideLoading()

    /** The list is shown ([showing]) or replaced by an empty, failed or logged-out layout. */
    fun setListShowing(showing: Boolean)
}
