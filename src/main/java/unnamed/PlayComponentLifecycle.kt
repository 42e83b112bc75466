package unnamed

/** The calls a window passes on to its components' controllers. */
interface PlayComponentLifecycle {
    fun refreshUi()

    fun onPause()

    fun onStop()

    fun onDestroy()
}
