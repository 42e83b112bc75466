package unnamed

import android.util.LruCache

/**
 * A cache that keeps at most [maxSize] entries, dropping the least recently used.
 */
open class BaseSizedPool<K : Any, V : Any>(maxSize: Int) : LruCache<K, V>(maxSize) {
    operator fun set(key: K, value: V) {
        put(key, value)
    }
}
