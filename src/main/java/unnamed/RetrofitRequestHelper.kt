package unnamed

import unnamed.Setting.Companion.string

/**
 * Where the installer-service (SaaS) requests go: the proxy path segment that follows
 * "customer/proxy/". It is kept in the app's preferences; an empty segment is the online service.
 */
object RetrofitRequestHelper {

    private const val PREFS = "saas_request"

    private val pathSetting = string(PREFS, "path")

    /** The path segment in use, "" for the online service. */
    @JvmStatic
    val environment: String
        get() = pathSetting.get() ?: ""
}
