package com.hikvision.hikconnect.hikrouter.api.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.ys.devicemgr.loader.DeviceListListener
import unnamed.IDeviceInfo
import unnamed.ybb

/**
 * Route provider for the app's routers (`/dalteZo/biz`): their pages, their Flutter plugins, and the loads of
 * their status that the channel list shows on the router cards.
 */
interface IRouterDeviceBizApi : IProvider {

    fun startDeviceServicePage(context: Context, iDeviceInfo: IDeviceInfo)

    fun registerFlutterPlugins()

    fun getMacAddress(context: Context, iDeviceInfo: IDeviceInfo): String

    fun onDeviceItemClick(context: Context, iDeviceInfo: IDeviceInfo)

    fun getDeviceStatusHint(context: Context, iDeviceInfo: IDeviceInfo): String

    fun getDeviceStatusDescription(context: Context, iDeviceInfo: IDeviceInfo): String

    /** Loads the router's basic info (speed); [speedDesCallBack] runs when it is known. */
    fun getDeviceBasicInfo(deviceSerial: String, speedDesCallBack: () -> Unit): ybb

    fun startDeviceNetOptimize(deviceSerial: String, callback: (Int) -> Unit): ybb

    /** Loads the router's description (name, clients); [callBack] runs when it is known. */
    fun getDeviceDescription(deviceSerial: String, callBack: () -> Unit): ybb

    fun startAddHintPage(context: Context, from: Boolean, hikSerialFromHikDomain: String)

    fun startSearchResultPage(context: Context, serial: String, model: String)

    fun startRefreshDeviceStatus()

    fun isRouterDevice(deviceInfo: Any): Boolean

    /** Lets [listener] hear of the router list loads, as it hears of the device list loads. */
    fun registerDeviceListener(listener: DeviceListListener)

    fun unregisterDeviceListener(listener: DeviceListListener)

    fun getLocalDeviceList(): MutableList<DeviceInfoEx>?

    fun startRouterRootPage(context: Context, macAddress: String, deviceResource: MutableMap<String, Any>)
}
