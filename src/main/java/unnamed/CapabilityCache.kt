package unnamed

/**
 * The panel capabilities and states read last, kept while the same panel and user stay on the home
 * page (the alarm-host service drops them when the device or the user changes).
 */
object CapabilityCache {
    @JvmStatic
    var cachedAbility: Any? = null
    @JvmStatic
    var cachedStatus: Any? = null
    @JvmStatic
    var cachedConfig: Any? = null
    /** The network capability read last (see the settings home). */
    @JvmStatic
    var networkCap: com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp? = null
    /** The host configuration capability read last (see the settings home). */
    @JvmStatic
    var hostConfigCap: com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp? = null
}
