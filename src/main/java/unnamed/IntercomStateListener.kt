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

    /** The talk of the window group started, stopped, paused or resumed (CompositeLivePlayComponent passes these on). */
    fun onStart2() {}

    fun onStop2() {}

    fun onPause2() {}

    fun onResume2() {}
}
