package com.hikvision.hikconnect.push.callback

/** What the app hands the push module at start: where it keeps its files, who the user is, which server to use. */
interface IPushOptions {
    fun getConfigPath(): String
    fun getIPushLogCallback(): IPushLogCallback<IPushLogEvent>
    fun getPhoneId(): String
    fun getAppType(): String
    fun getServerAddress(): String?
    fun getServerPort(): Int
    fun getSession(): String
    fun getUserId(): String?
    fun isEnableLog(): Boolean
}
