package unnamed

/**
 * Told by a window's talk controller (TalkController) how its talk with the device goes: connected,
 * started, stopped, cancelled, failed (with the failure code) and released; a window's listener
 * may also follow the talk's state as a number and the call's state (the ring page's call). A
 * listener takes the steps it needs.
 */
interface IntercomCallback : LivePlayComponent2 {
    fun onTalkConnected() {}

    fun onTalkStarted() {}

    fun onTalkStopped() {}

    fun onTalkCancelled() {}

    fun onTalkFailed(failureCode: Int) {}

    fun onTalkReleased() {}

    /** The talk's state changed to [state]. */
    fun onIntercomStateChanged(state: Int) {}

    /** The call's state (the ring page's callState) changed to [newCallState]. */
    fun onCallStateChanged(newCallState: Int) {}

    /** The talk was paused or resumed with its window. */
    fun onIntercomPause() {}

    fun onIntercomResume() {}

    /** The talk's connection was lost / the device talks with another already. */
    fun onIntercomDisconnected() {}

    fun onIntercomBusy() {}
}
