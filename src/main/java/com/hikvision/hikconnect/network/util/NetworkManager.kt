package com.hikvision.hikconnect.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.HandlerThread
import unnamed.AppContextHolder
import unnamed.UserManager

/** The phone's network as the app sees it, and the session the app's requests are made with. */
class NetworkManager private constructor() {

    /** The thread that network errors are handled on (started by the first user). */
    val errorHandler = HandlerThread("network-error")

    val sessionManager = SessionManager()

    fun isNetworkAvailable(): Boolean = connectivity().activeNetworkInfo?.isConnected == true

    /** The network the phone is on now: "Wifi", the mobile network's type name, or "" when offline. */
    fun getCurrentNetwork(): CurrentNetwork {
        val info = connectivity().activeNetworkInfo
        val name = when {
            info == null || !info.isConnected -> ""
            info.type == ConnectivityManager.TYPE_WIFI -> "Wifi"
            else -> info.subtypeName ?: info.typeName ?: ""
        }
        return CurrentNetwork(name)
    }

    private fun connectivity(): ConnectivityManager =
        AppContextHolder.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    class CurrentNetwork(val networkName: String)

    class SessionManager {
        /** The signed-in user's id (null when nobody is signed in). */
        val userId: String?
            get() = UserManager.getUserInfo()?.userId
    }

    companion object {
        private val INSTANCE by lazy { NetworkManager() }

        @JvmStatic
        fun getInstance(): NetworkManager = INSTANCE
    }
}
