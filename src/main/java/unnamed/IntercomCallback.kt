package unnamed

/**
 * Told by a window's talk controller (TalkController) how its talk with the device goes: connected,
 * started, stopped, cancelled, failed (with the failure code) and released. A listener takes the
 * steps it needs.
 */
interface IntercomCallback : LivePlayComponent2 {
    fun onTalkConnected() {}

    fun onTalkStarted() {}

    fun onTalkStopped() {}

    fun onTalkCancelled() {}

    fun onTalkFailed(failureCode: Int) {}

    fun onTalkReleased() {}
}
