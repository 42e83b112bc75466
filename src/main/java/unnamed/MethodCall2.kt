package unnamed

/** A call from Flutter as the app's channel handlers get it: the method name and its arguments. */
class MethodCall2(val method: String, val arguments: Any?) {

    /** The value of a key of a Map argument; null when the arguments hold no such key. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

typealias MethodCall = MethodCall2

typealias ChannelMethodCall = MethodCall2
