package unnamed

/** Loaded bytes and when they were loaded (ms). */
class CacheEntry(val bytes: ByteArray, val timestamp: Long = System.currentTimeMillis())
