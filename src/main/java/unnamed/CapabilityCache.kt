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
}
