package com.hikvision.hikconnect.log.route.impl

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.log.route.api.LogCommonAPI
import unnamed.GuideSettings
import unnamed.LogDelegate
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The log module: while local logging is on (the test page's switch, kept in LOCAL_DUMP_ENABLED) the
 * app's log lines are appended to the day's file in the app's "log" folder.
 */
@Route(path = "/log/common/api")
class LogCommonApiImpl : LogCommonAPI {

    @Volatile
    private var localEnabled = false
    private var logDir: File? = null

    private val delegate = object : LogDelegate {
        override fun logDebug(tag: String?, msg: String?) = write("D", tag, msg)
        override fun logWarn(tag: String?, msg: String?) = write("W", tag, msg)
        override fun logError(tag: String?, msg: String?) = write("E", tag, msg)
        override fun logThrowable(tag: String?, t: Throwable?) = write("E", tag, Log.getStackTraceString(t))
    }

    override fun init(context: Context?) {
        logDir = context?.let { File(it.filesDir, "log") }
        localEnabled = GuideSettings.LOCAL_DUMP_ENABLED.get() ?: false
    }

    override fun getLogDelegate(): LogDelegate = delegate

    override fun setLocalJavaLogEnabled(enabled: Boolean) {
        localEnabled = enabled
    }

    /** The file the lines of today go to. */
    fun logFile(): File? = logDir?.let { File(it, "app_" + SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Date()) + ".log") }

    @Synchronized
    private fun write(level: String, tag: String?, msg: String?) {
        if (!localEnabled) return
        val file = logFile() ?: return
        file.parentFile?.mkdirs()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(Date())
        file.appendText("$time $level/$tag: $msg\n")
    }
}
