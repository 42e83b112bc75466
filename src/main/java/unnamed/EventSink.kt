package unnamed

/** Receives the events sent to it. */
fun interface EventSink {
    fun send(event: TextEvent)
}
