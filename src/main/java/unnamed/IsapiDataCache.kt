package unnamed

import java.util.Collections

/**
 * The alarm panel's capability replies read over ISAPI, kept in memory by the name of their class
 * while the panel's screens are open ([cache], [dataMap] and [cacheMap] are the same map).
 */
object IsapiDataCache {

    @JvmField
    val cache: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())

    @JvmField
    val dataMap: MutableMap<String, Any?> = cache

    @JvmField
    val cacheMap: MutableMap<String, Any?> = cache

    /** Keeps [value] as the reply of the type [type]. */
    @JvmStatic
    fun put(type: Class<*>, value: Any?) {
        cache[type.name] = value
    }

    /** The app's local area picture database. */
    @JvmStatic
    fun getDatabase(context: android.content.Context): AreaPictureDatabase = AreaPictureDatabase.get(context)
}
