package unnamed

/** Makes the fresh, mutable argument maps that the Flutter bridges fill and encode. */
object MapFactory {
    @JvmStatic
    fun create(): MutableMap<String, Any> = HashMap()
}
