package unnamed

import com.alibaba.android.arouter.launcher.ARouter

/** Finds ARouter services for a value that must be given. */
object RouterUtils {

    /** The service [service] for [value] (named [name] in the log); null, logged, when [value] is empty. */
    @JvmStatic
    fun checkAndNavigate(value: String?, name: String, service: Class<*>): Any? {
        if (value.isNullOrEmpty()) {
            AppLogger.logError("RouterUtils", "$name is empty, ${service.simpleName} not looked up")
            return null
        }
        return ARouter.getInstance().navigation(service)
    }
}
