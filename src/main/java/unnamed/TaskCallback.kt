package unnamed

/** Hears the stages of one ConvergenceTask run. */
interface TaskCallback {
    fun onBefore()
    fun onComplete()
    fun onError(e: Exception?)

    /** A task that finished its work reports success as completion. */
    fun onSuccess() {
        onComplete()
    }
}
