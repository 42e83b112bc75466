package unnamed

/** A request that is under way and can still be called off. */
fun interface RequestHandle {
    fun cancel()
}
