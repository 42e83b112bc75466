package unnamed

import android.util.Log
import com.alibaba.android.arouter.exception.InitException
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.log.route.api.LogCommonAPI
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each call writes to logcat only while the application service reports login enabled. Forwarding
 * to the delegate depends only on a non-empty tag and message, whatever that flag says.
 */
object AppLogger {
    @JvmField
    var appService: ApplicationService? = null
    @JvmField
    var lock = Any()
    @Volatile
    @JvmField
    var initialized: Boolean = false
    @Volatile
    @JvmField
    var logger: LogDelegate? = null

    /**
     * The service is cached after the first successful lookup. A failed lookup is swallowed and
     * leaves the field null, so the next call tries again.
     */
    private fun loginService(): ApplicationService? {
        if (appService == null) {
            try {
                appService = ARouter.getInstance().navigation(ApplicationService::class.java)
            } catch (e: Exception) {
            }

        }
        return appService
    }

    /**
     * DEBUG level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        logDebug(tag, msg)
    }

    @JvmStatic
    fun debugWithThrowable(tag: String?, msg: String?, t: Throwable) {
        logDebugThrowable(tag, msg, t)
    }

    /**
     * DEBUG level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param callback The message callback you would like logged.
     */
    @JvmStatic
    fun debugLazy(tag: String?, callback: Function0<String>) {
        // The callback runs in both branches because its result also feeds the delegate below.
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        var msg = ""
        if (isLoginEnabled) {
            msg = callback()
            logDebug(tag, msg)
        } else {
            msg = callback()
        }

        // The delegate never receives an empty tag or message.
        if (tag.isNullOrEmpty() || msg.isEmpty()) {
            return
        }

        getLogger()?.logDebug(tag, msg)
    }

    /**
     * DEBUG level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.d(tag, msg)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logDebug(tag, msg)
    }

    /**
     * DEBUG level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param t A Throwable to be log.
     */
    @JvmStatic
    fun logDebugThrowable(tag: String?, msg: String?, t: Throwable) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.d(tag, msg, t)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }
        getLogger()?.logDebug(tag, msg)
    }

    /**
     * ERROR level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param t A Throwable to be log.
     */
    @JvmStatic 
    fun error(tag: String?, msg: String?, t: Throwable) {
        logErrorThrowable(tag, msg, t)
    }

    /**
     * ERROR level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.e(tag, msg)
        }
        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logError(tag, msg)
    }

    /**
     * ERROR level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param t A Throwable to be log.
     */
    @JvmStatic
    fun logErrorThrowable(tag: String?, msg: String?, t: Throwable) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.e(tag, msg, t)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logError(tag, msg)
        // The message and the throwable reach the delegate as two separate entries.
        getLogger()?.logThrowable(tag, t)
    }

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.i(tag, msg)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logDebug(tag, msg)
    }

    @JvmStatic
    fun buildTag(cls: Class<*>): String {
        // For example, a class with simple name Foo gives "Androidpn_Foo".
        return "Androidpn_" + cls.simpleName
    }

    @JvmStatic 
    fun logJson(tag: String?, content: String) {
        // Nothing is logged while the flag is off. Text starting with "{" or "[" is re-indented by
        // 4 spaces. Text that fails to parse is logged as given.
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled) {
            var logContent: String
            try {
                logContent = when {
                    content.startsWith("{") -> {
                        val jsonObj = JSONObject(content)
                        jsonObj.toString(4)
                    }
                    content.startsWith("[") -> {
                        val jsonArr = JSONArray(content)
                        jsonArr.toString(4)
                    }
                    else -> content
                }
            } catch (ex: JSONException) {
                logContent = content
            }

            // The leading separator makes the first line blank. For example, {"a":1} becomes the
            // lines "", "{", "    \"a\": 1" and "}". Each is logged on its own with a "║ " prefix,
            // so even the blank line passes the empty-message check.
            val msg = System.getProperty("line.separator") + logContent
            val lineArray = (msg).split(System.getProperty("line.separator") ?: "")
            lineArray.forEach {
                logDebug(tag, "\u2551 $it")
            }
        }
    }

    @JvmStatic
    fun logVerbose(tag: String?, msg: String?) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.v(tag, msg)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logDebug(tag, msg)
    }

    @JvmStatic 
    fun logThrowable(tag: String?, t: Throwable) {
        // Throwables logged here go out at WARN level, not ERROR.
        logWarnException(tag, t)
    }

    /**
     * Warn level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param callback The message callback you would like logged.
     */
    @JvmStatic
    fun logWarnLazy(tag: String?, callback: Function0<String>) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        var msg = ""
        if (isLoginEnabled) {
            msg = callback()
            logWarn(tag, msg)
        } else {
            msg = callback()
        }

        if (tag.isNullOrEmpty() || msg.isEmpty()) {
            return
        }

        getLogger()?.logWarn(tag, msg)
    }

    /**
     * WARN level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun logWarn(tag: String?, msg: String?) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.w(tag, msg)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logWarn(tag, msg)
    }

    /**
     * WARN level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    @JvmStatic
    fun logWarnThrowable(tag: String?, msg: String?, t: Throwable) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && !msg.isNullOrEmpty()) {
            Log.w(tag, msg, t)
        }

        if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
            return
        }

        getLogger()?.logWarn(tag, msg)
        getLogger()?.logThrowable(tag, t)
    }

    /**
     * WARN level log.
     * @param tag Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param e A Throwable to be log.
     */
    @JvmStatic 
    fun logWarnException(tag: String?, e: Throwable?) {
        val isLoginEnabled = loginService()?.isLoginEnabled() ?: false
        if (isLoginEnabled && e != null) {
            Log.w(tag, e)
        }

        if (tag.isNullOrEmpty() || e == null) {
            return
        }

        getLogger()?.logThrowable(tag, e)
    }

    @JvmStatic 
    fun getLogger(): LogDelegate? {
        // Double-checked locking; both fields are volatile so other threads see the result. If the
        // navigation yields no delegate, initialized still becomes true and the lookup is not
        // repeated. Only InitException is caught: it leaves the flag false so a later call
        // retries. Any other exception reaches the caller.
        if (!initialized && logger == null) {
            synchronized(lock) {
                if (!initialized && logger == null) {
                    try {
                        val logCommonAPI = ARouter.getInstance().navigation(LogCommonAPI::class.java)
                        logger = logCommonAPI?.getLogDelegate()
                        initialized = true
                    } catch (ex: InitException) {
                        initialized = false
                    }
                }
            }
        }
        return logger
    }

    /** A debug line (short name of [debug]). */
    @JvmStatic
    fun d(tag: String?, msg: String?) = debug(tag, msg)
}
