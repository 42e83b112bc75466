package hik.common.os.deviceconfigwebview.cache

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable
import unnamed.BaseSizedPool
import unnamed.CacheEntry

/**
 * Loads data and keeps the loaded bytes cached for 30 seconds.
 */
class EzvizImageLoader {
    val cache = BaseSizedPool<String, CacheEntry>(10)

    @Synchronized
    fun loadWithCache(url: String, realLoadAction: Callable<InputStream>): InputStream {
        // The cache key ignores the last 14 characters of the url
        val key = url.removeRange(url.length - 14, url.length)
        var entry = cache[key]
        // An entry 29,999 ms old is reused; at 30,000 ms it is reloaded.
        if (entry == null || !(System.currentTimeMillis() - entry.timestamp < 30 * 1000)) {
            // reload
            entry = realLoadAction.call().use {
                CacheEntry(it.readBytes())
            }
            cache[key] = entry

        }
        // A new stream per call, so each caller reads independently.
        return ByteArrayInputStream(entry!!.bytes)
    }
}
