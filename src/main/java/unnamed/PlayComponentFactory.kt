package unnamed

/** Makes what a play component puts on its page: the control its page's views follow (none by default). */
interface PlayComponentFactory {
    fun createPlayControl(): PlayUi? = null
}
