package unnamed

/** Hears that a play page's intercom paused, stopped, or was destroyed. */
interface IntercomListener {
    fun onDestroy()

    fun onPause()

    fun onStop()
}
