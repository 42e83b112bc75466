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

    /** The cache (one per app). */
    @JvmStatic
    fun getInstance(context: android.content.Context): IsapiDataCache = this

    /** The kept capability replies. */
    @JvmStatic
    fun capabilityDao(): CapabilityStore = CapabilityStore

    /** The kept capability replies: [deleteAll] drops them all, so the panel's screens read them again. */
    object CapabilityStore {
        @JvmStatic
        fun deleteAll() {
            cache.clear()
        }
    }

    /** Keeps [value] as the reply of the type [type]. */
    @JvmStatic
    fun put(type: Class<*>, value: Any?) {
        cache[type.name] = value
    }

    /** The app's local area picture database. */
    @JvmStatic
    fun getDatabase(context: android.content.Context): AreaPictureDatabase = AreaPictureDatabase.get(context)

    /** The screen the cache is loaded for; a screen attaches itself before it calls load(). */
    @Volatile
    private var owner: java.lang.ref.WeakReference<android.app.Activity>? = null

    @JvmStatic
    fun attach(activity: android.app.Activity) {
        owner = java.lang.ref.WeakReference(activity)
    }

    /**
     * Loads the session panel's subsystem state and tells whether any subsystem is armed; a panel
     * that can't be reached counts as not armed.
     */
    @JvmStatic
    fun load(): io.reactivex.Observable<Boolean> =
        com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil.getSubsysStatus(AppSession.getInstance().deviceId)
            .map { resp ->
                put(com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp::class.java, resp)
                resp.alarmHostStatus?.subSysList.orEmpty().any {
                    val arming = it.SubSys.arming
                    arming != null && !arming.equals("disarm", ignoreCase = true)
                }
            }
            .onErrorReturnItem(false)
}
