package unnamed

/** Hears how a live window's request ended: done (onPlaySuccess) or failed with a code. */
interface LivePlayStateCallback : LivePlayComponent2 {
    fun onPlaySuccess()

    fun onPlayFailed(errorCode: Int)
}
