package unnamed

/**
 * A page of a live component (a ComponentFragment or ComponentDialog): it is joined to its host
 * component, asks the host to close it, and tells whether it is on screen.
 */
interface ComponentContract {
    fun isAttached(): Boolean

    fun setSource(source: ComponentContract)

    /** Asks the host to close this page (a page that closes itself through dismiss needs no more). */
    fun dismissHost() {}

    fun setAllowDismiss(allow: Boolean)

    fun attachHost(page: ComponentPage)
}
