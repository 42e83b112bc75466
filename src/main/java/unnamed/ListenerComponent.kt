package unnamed

/** A live component whose state a page can follow (e.g. a title that names the call's state). */
interface ListenerComponent {

    var stateListener: ComponentStateListener?

    fun interface ComponentStateListener {
        fun onComponentStateChanged()
    }
}
