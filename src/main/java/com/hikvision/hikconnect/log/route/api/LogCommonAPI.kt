package com.hikvision.hikconnect.log.route.api

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.LogDelegate

/** The log module's route service: the delegate that keeps the app's log lines, and its switches. */
interface LogCommonAPI : IProvider {
    fun getLogDelegate(): LogDelegate?

    /** Turns writing the Java log to a local file on or off. */
    fun setLocalJavaLogEnabled(enabled: Boolean)
}
