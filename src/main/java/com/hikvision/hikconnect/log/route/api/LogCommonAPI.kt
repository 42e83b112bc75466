package com.hikvision.hikconnect.log.route.api

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.LogDelegate

/** The log module's service: its log delegate, and the switch for writing the app's logs to local files. */
interface LogCommonAPI : IProvider {

    fun getLogDelegate(): LogDelegate?

    fun setLocalJavaLogEnabled(enabled: Boolean)
}
