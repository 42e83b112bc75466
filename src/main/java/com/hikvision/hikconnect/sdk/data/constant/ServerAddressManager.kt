package com.hikvision.hikconnect.sdk.data.constant

import unnamed.AppContextHolder

/** The address of the app's API server. */
object ServerAddressManager {
    /**
     * The API server: the one fixed for the app when [isFixed], else the one chosen on the test
     * page if any; [secure] asks for the https form of an http address.
     */
    @JvmStatic
    fun getServAddr(isFixed: Boolean, secure: Boolean): String {
        val address = AppContextHolder.getInstance().getServAddr(isFixed)
        return if (secure && address.startsWith("http://")) "https://" + address.removePrefix("http://") else address
    }

    /** The API server in use (the test page's choice if any). */
    @JvmStatic
    fun getServerAddress(): String = getServAddr(false, false)

    /** The API server in use as a Retrofit base URL (ending in "/"). */
    @JvmStatic
    fun getBaseUrl(): String = getServerAddress().let { if (it.endsWith("/")) it else "$it/" }
}
