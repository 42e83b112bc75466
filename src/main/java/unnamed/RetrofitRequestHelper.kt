package unnamed

import com.hikvision.hikconnect.sdk.pre.http.saas.SaaSEnv
import unnamed.Setting.Companion.string
import unnamed.Setting.Companion.stringOrNull

/**
 * Where the installer-service (SaaS) requests go: the proxy path segment that follows
 * "customer/proxy/", the container that serves them and the environment. They are kept in the app's
 * preferences; an empty segment is the online service.
 */
object RetrofitRequestHelper {

    private const val PREFS = "saas_request"

    private val pathSetting = string(PREFS, "path")
    private val containerSetting = string(PREFS, "container")
    private val envSetting = string(PREFS, "env", SaaSEnv.ONLINE.name)
    private val serviceSetting = stringOrNull(PREFS, "services")

    /** The path segment in use, "" for the online service. */
    @JvmStatic
    val environment: String
        get() = pathSetting.get() ?: ""

    @JvmStatic
    val currentPath: String
        get() = environment

    /** The container in use, "" when none is chosen. */
    @JvmStatic
    val containerValue: String
        get() = containerSetting.get() ?: ""

    /** The codes of the value-added services the account's installer service offers, null when unknown. */
    @JvmStatic
    val serviceString: String?
        get() = serviceSetting.get()

    /** The environment in use. */
    @JvmStatic
    val env: SaaSEnv
        get() = SaaSEnv.values().firstOrNull { it.name == envSetting.get() } ?: SaaSEnv.ONLINE

    @JvmStatic
    fun setPath(path: String) = pathSetting.set(path)

    @JvmStatic
    fun setContainer(container: String) = containerSetting.set(container)

    @JvmStatic
    fun setEnv(env: SaaSEnv) = envSetting.set(env.name)
}
