package com.hikvision.hikconnect.hikrouter.api.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import io.reactivex.disposables.Disposable
import unnamed.IDeviceInfo
import unnamed.RouterDeviceLoadListener

/**
 * The router business service (route /dalteZo/biz): router cards of the device list (status text,
 * click), cloud router data (basic info, name, net optimisation), the router add pages, the routers
 * kept on this phone and the router Flutter plugins.
 *
 * The device-list and add screens call some of these under other names; those are the default
 * members at the end, each handing on to the member it names.
 */
interface IRouterDeviceBizApi : IProvider {

    fun startDeviceServicePage(context: Context, iDeviceInfo: IDeviceInfo)

    fun registerFlutterPlugins()

    /** The router's MAC address (the key of its local record and of its network stats); "" for other devices. */
    fun getMacAddress(context: Context, iDeviceInfo: IDeviceInfo): String

    fun onDeviceItemClick(context: Context, iDeviceInfo: IDeviceInfo)

    fun getDeviceStatusHint(context: Context, iDeviceInfo: IDeviceInfo): String

    fun getDeviceStatusDescription(context: Context, iDeviceInfo: IDeviceInfo): String

    /** Loads the cloud router's rates, terminal count and Wi-Fi score; [speedDesCallBack] runs when done. */
    fun getDeviceBasicInfo(deviceSerial: String, speedDesCallBack: () -> Unit): Disposable

    /** Starts the cloud router's network optimisation; the callback gets 1 (done) or 2 (failed). */
    fun startDeviceNetOptimize(deviceSerial: String, callback: (Int) -> Unit): Disposable

    /** Loads the cloud router's own name; [callBack] runs when done. */
    fun getDeviceDescription(deviceSerial: String, callBack: () -> Unit): Disposable

    fun startAddHintPage(context: Context, from: Boolean, hikSerialFromHikDomain: String)

    fun startSearchResultPage(context: Context, serial: String, model: String)

    fun startRefreshDeviceStatus()

    fun isRouterDevice(deviceInfo: Any): Boolean

    fun registerLoadListener(listener: RouterDeviceLoadListener)

    fun unregisterLoadListener(listener: RouterDeviceLoadListener)

    fun getLocalDeviceList(): MutableList<DeviceInfoEx>?

    fun startRouterRootPage(context: Context, macAddress: String, deviceResource: MutableMap<String, Any>)

    fun openRouterAddPage(context: Context, serial: String, model: String) =
        startSearchResultPage(context, serial, model)

    fun navRouter(context: Context, from: Boolean, serial: String) =
        startAddHintPage(context, from, serial)

    fun loadRouterStatus(deviceSerial: String, callback: () -> Unit): Disposable =
        getDeviceBasicInfo(deviceSerial, callback)

    fun loadRouterClients(deviceSerial: String, callback: () -> Unit): Disposable =
        getDeviceDescription(deviceSerial, callback)

    fun requestSpeedUp(deviceSerial: String, callback: (Int) -> Unit): Disposable =
        startDeviceNetOptimize(deviceSerial, callback)

    fun registerDeviceListener(listener: RouterDeviceLoadListener) = registerLoadListener(listener)

    fun unregisterDeviceListener(listener: RouterDeviceLoadListener) = unregisterLoadListener(listener)

    fun gotoRouterPage(context: Context?, iDeviceInfo: IDeviceInfo) {
        if (context != null) onDeviceItemClick(context, iDeviceInfo)
    }

    fun openRouterDetail(context: Context, iDeviceInfo: IDeviceInfo) = onDeviceItemClick(context, iDeviceInfo)

    fun getRouterSerial(context: Context, iDeviceInfo: IDeviceInfo): String = getMacAddress(context, iDeviceInfo)

    fun getOfflineStatusText(context: Context, iDeviceInfo: IDeviceInfo): String =
        getDeviceStatusDescription(context, iDeviceInfo)
}
