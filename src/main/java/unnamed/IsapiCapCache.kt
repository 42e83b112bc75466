package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.IsapiData

/** The capability replies of the panel kept in IsapiDataCache, seen by the name of their class. */
object IsapiCapCache {
    @Suppress("UNCHECKED_CAST")
    val capMap: Map<String, IsapiData>
        get() = synchronized(IsapiDataCache.cache) {
            IsapiDataCache.cache.filterValues { it is IsapiData } as Map<String, IsapiData>
        }
}
