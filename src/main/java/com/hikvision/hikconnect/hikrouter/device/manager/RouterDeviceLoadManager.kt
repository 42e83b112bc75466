package com.hikvision.hikconnect.hikrouter.device.manager

import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import unnamed.AppHelpers
import unnamed.RouterDeviceLoadListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads the routers kept on this phone and refreshes their status: the router of the current
 * network is asked for its basic information; the router that answers with its MAC address is
 * online (0), or not logged in (10086) while no login password is kept for it; the others are not
 * reachable (3001). The statuses are stored, then the listeners get the routers.
 */
object RouterDeviceLoadManager {

    const val STATUS_ONLINE = 0
    const val STATUS_NOT_LOGIN = 10086
    const val STATUS_NOT_ONLINE = 3001

    private val listeners = CopyOnWriteArrayList<RouterDeviceLoadListener>()

    @JvmStatic
    fun registerListener(listener: RouterDeviceLoadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun unRegisterListener(listener: RouterDeviceLoadListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun startRefreshDeviceStatus() {
        val routers = RouterDeviceRepository.getDeviceListLocal().local()
        if (routers.isNullOrEmpty()) {
            notifyLoaded()
            return
        }
        listeners.forEach { it.onLoadDeviceStart() }
        AppHelpers.routerApi.getBasicInfo { result ->
            val answeredMac = if (result?.code == 0) result.data?.mac else null
            routers.forEach { router ->
                router.onlineStatus = when {
                    answeredMac == null || !answeredMac.equals(router.macAddress, ignoreCase = true) -> STATUS_NOT_ONLINE
                    router.loginPwd.isNullOrEmpty() -> STATUS_NOT_LOGIN
                    else -> STATUS_ONLINE
                }
                RouterDeviceRepository.saveDeviceInfo(router).local()
            }
            notifyLoaded()
        }
    }

    private fun notifyLoaded() {
        val devices: List<DeviceInfoExt> = RouterDeviceRepository.getDeviceListLocal().local()
            ?.map { it.routerDeviceInfoEx.deviceInfoExt } ?: emptyList()
        listeners.forEach { it.onLoadDevice(devices, true) }
    }
}
