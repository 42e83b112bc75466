package com.hikvision.hikconnect.hikrouter.device.data.impl

import android.content.Context
import com.google.gson.Gson
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo

/**
 * The routers added on this phone, kept in the app's preferences (one JSON entry per MAC address).
 * Each call returns a request; local() runs it against the local store.
 */
object RouterDeviceRepository {

    private const val PREFS = "router_devices"
    private val gson = Gson()

    class Request<T>(private val block: () -> T) {
        fun local(): T = block()
    }

    private fun prefs() = App.instance!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getDeviceInfoLocal(macAddress: String?): Request<RouterDeviceInfo?> = Request {
        if (macAddress.isNullOrEmpty()) null
        else prefs().getString(macAddress, null)?.let { gson.fromJson(it, RouterDeviceInfo::class.java) }
    }

    /** Every router kept on this phone; null when none is kept. */
    @JvmStatic
    fun getDeviceListLocal(): Request<List<RouterDeviceInfo>?> = Request {
        val all = prefs().all.values.mapNotNull { value ->
            (value as? String)?.let { gson.fromJson(it, RouterDeviceInfo::class.java) }
        }
        if (all.isEmpty()) null else all.sortedBy { it.macAddress.orEmpty() }
    }

    @JvmStatic
    fun saveDeviceInfo(deviceInfo: RouterDeviceInfo): Request<Unit> = Request {
        prefs().edit().putString(deviceInfo.macAddress.orEmpty(), gson.toJson(deviceInfo)).apply()
    }
}
