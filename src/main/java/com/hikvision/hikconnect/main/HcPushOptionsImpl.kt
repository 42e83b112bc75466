/*
 * Answers the push library's configuration queries from current app state. It reads user, server
 * and device data fresh on every call and caches nothing. Results therefore follow login and
 * server changes, and each log callback request gets a new PushLogCallback.
 */
package com.hikvision.hikconnect.main

import com.hikvision.hikconnect.push.callback.IPushLogCallback
import com.hikvision.hikconnect.push.callback.IPushLogEvent
import com.hikvision.hikconnect.push.callback.IPushOptions
import com.hikvision.hikconnect.utils.MD5Util

import java.io.File

import unnamed.AppContext2
import unnamed.AppContextHolder
import unnamed.ServerConfigManager
import unnamed.UserManager

class HcPushOptionsImpl : IPushOptions {

    override fun getConfigPath(): String {
        // Config directory is filesDir plus separator plus userId. With no user info, the template
        // writes the literal text null, giving <filesDir>/null.
        return "${AppContext2.context.filesDir.absolutePath}${File.separator}${UserManager.getUserInfo()?.userId}"
    }

    override fun getIPushLogCallback(): IPushLogCallback<IPushLogEvent> {
        return PushLogCallback()
    }

    override fun getPhoneId(): String {
        return AppContextHolder.getInstance().hardwareCode
    }

    override fun getAppType(): String {
        return "prama"
    }

    override fun getServerAddress(): String? {
        return ServerConfigManager.getInstance().serverInfo?.pushDasDomain
    }

    override fun getServerPort(): Int {
        // Falls back to port 0 when either the server info or its push port is missing.
        return ServerConfigManager.getInstance().serverInfo?.pushDasPort?:0
    }

    override fun getSession(): String {
        // The push side receives the MD5 digest of the session id, not the raw id.
        return MD5Util.toMD5(UserManager.getSessionId())
    }

    override fun getUserId(): String? {
        return UserManager.getUserInfo()?.userId
    }

    override fun isEnableLog(): Boolean {
        // Push library logging is always reported as disabled.
        return false
    }

}
