package unnamed

/** The stages of a queued task's run: before it, its completion, or its failure. */
interface TaskCallback {
    fun onBefore()

    fun onComplete()

    fun onError(e: Exception?)
}
