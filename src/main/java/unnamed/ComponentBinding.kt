package unnamed

/**
 * Binds an intercom listener to its window's play: each change of the window's play state is told
 * to [listener] as the intercom's state (onIntercomStateChanged).
 */
class ComponentBinding(private val listener: IntercomStateListener) : PlayStateListener {
    override fun onPlayStateChanged(controller: LivePlayController, state: Int) {
        listener.onIntercomStateChanged(state)
    }
}

/** The intercom group's binding to its window's play (the same binding under its callers' name). */
typealias LivePlayComponentContainerHelper = ComponentBinding
