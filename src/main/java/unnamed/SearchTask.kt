package unnamed

/** A device search that its presenter [P] runs, pauses, cancels and ends. */
interface SearchTask<P> {
    fun start(type: Int)
    fun pause()
    fun cancel()
    fun complete()
}
