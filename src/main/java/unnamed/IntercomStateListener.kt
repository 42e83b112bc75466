package unnamed

/**
 * Follows the talk of a live window as its intercom listeners tell it: the talk's state (a number:
 * the window's play state while the talk is followed), connected, disconnected, released, started,
 * stopped, and a plain "look again" (refresh). A listener takes the calls it needs.
 */
interface IntercomStateListener : LivePlayComponent2 {
    fun onIntercomStateChanged(i: Int) {}

    fun onIntercomConnected() {}

    fun onIntercomDisconnected() {}

    fun onIntercomReleased() {}

    fun onIntercomRefresh() {}

    fun onTalkStarted() {}

    fun onTalkStopped() {}
}
