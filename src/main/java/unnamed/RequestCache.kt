package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Answers of server requests kept for the current server; the test pages clear it with the Retrofit
 * clients when the server or client type changes.
 */
object RequestCache {
    @JvmField
    val cache: MutableMap<String, Any> = ConcurrentHashMap()
}
