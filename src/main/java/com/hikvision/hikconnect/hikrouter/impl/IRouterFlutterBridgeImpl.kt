package com.hikvision.hikconnect.hikrouter.impl

import android.content.Context
import android.net.wifi.WifiManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterFlutterBridgeApi
import unnamed.AppContextHolder

/** The router web pages' calls into the app. */
@Route(path = "/hikrouter/flutter/bridge")
class IRouterFlutterBridgeImpl : IRouterFlutterBridgeApi {

    override fun init(context: Context?) {
    }

    /** The phone's address in the Wi-Fi network (the router's), as dotted text; null when it has none. */
    override fun getPhoneIpAddress(callback: (String?) -> Unit) {
        val wifi = AppContextHolder.getInstance().context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        @Suppress("DEPRECATION")
        val ip = wifi?.connectionInfo?.ipAddress ?: 0
        // WifiInfo keeps the address little-endian: the first octet is the lowest byte.
        callback(if (ip == 0) null else (0 until 4).joinToString(".") { ((ip shr (it * 8)) and 0xFF).toString() })
    }
}
