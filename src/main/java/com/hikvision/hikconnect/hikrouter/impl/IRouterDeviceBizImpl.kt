/*
 * Routes app requests about router devices to pages, Flutter channels and remote calls. Most
 * methods first check whether an IDeviceInfo is a RouterDeviceInfoEx, then branch on its
 * onlineStatus code to pick an activity to open or a string resource to show. Each network method
 * builds a RouterApi from RetrofitFactory, runs the call off the main thread and passes the result
 * or error, with the caller's callback, to RouterRequestHelper. startDeviceServicePage reaches
 * startRouterRootPage through an ARouter lookup, and that method adds cached feature flags from
 * RouterDeviceRepository before opening the Flutter root page. The class keeps no fields, so
 * shared state lives in RouterDeviceLoadManager and RouterDeviceRepository.
 */
package com.hikvision.hikconnect.hikrouter.impl

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.hikrouter.device.data.RouterDeviceInfoEx
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.device.manager.RouterDeviceLoadManager
import com.hikvision.hikconnect.daltezo.page.add.DalteZoSearchResultActivity
import com.hikvision.hikconnect.hikrouter.page.add.RouterActivateActivity
import com.hikvision.hikconnect.hikrouter.page.add.RouterAddHintActivity
import com.hikvision.hikconnect.hikrouter.page.add.RouterLoginActivity
import com.hikvision.hikconnect.hikrouter.page.detail.RouterDetailActivity
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import unnamed.AppHelpers
import unnamed.DeviceChannelPlugin
import unnamed.AlarmChannelPlugin
import unnamed.IDeviceInfo
import unnamed.DeviceSettingMethodChannel
import unnamed.MessageSubscribeChannelPlugin
import unnamed.RouterChannelPlugin
import unnamed.RouterDeviceLoadListener
import unnamed.RouterDeviceInfoLoader as RouterRequestHelper
import unnamed.ShareChannelPlugin
import unnamed.WifiChannelPlugin
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.R

/**
 * 设备相关页面的业务方法定义
 */
@Route(path = "/dalteZo/biz")
class IRouterDeviceBizImpl: IRouterDeviceBizApi {

    override fun init(context: Context) {
    }

    override fun startDeviceServicePage(context: Context, iDeviceInfo: IDeviceInfo) {
        // A LinkedHashMap keeps insertion order, so macAddress stays the first entry and the
        // feature flags that startRouterRootPage adds follow it.
        val deviceResource: MutableMap<String, Any> = LinkedHashMap()
        // For any device that is not a RouterDeviceInfoEx this is an empty string, and that empty
        // string is passed on as the key.
        val macAddress =  getMacAddress(context,iDeviceInfo)
        deviceResource["macAddress"] = macAddress
        // The root page is opened through the ARouter-resolved IRouterDeviceBizApi rather than a
        // direct call; if navigation returns null, no page opens and no error is raised.
        ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.startRouterRootPage(context,macAddress,deviceResource)
    }

    override fun registerFlutterPlugins() {
        // Each line resolves the bridge again, and the safe call skips the registration when no
        // IFlutterBridgeApi is found. ShareChannelPlugin is passed as the object itself, while the
        // others pass their instance.
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(RouterChannelPlugin.instance)
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(WifiChannelPlugin.instance)
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(ShareChannelPlugin)
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(DeviceChannelPlugin.instance)
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(AlarmChannelPlugin.instance)
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(MessageSubscribeChannelPlugin.instance)
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.registerChannelPlugin(DeviceSettingMethodChannel.instance)
    }

    override fun getMacAddress(context: Context, iDeviceInfo: IDeviceInfo) : String {
       // Only a RouterDeviceInfoEx yields a MAC address; DeviceInfoEx and every other type give an
       // empty string.
       return when (iDeviceInfo) {
            is RouterDeviceInfoEx -> {
                iDeviceInfo.macAddress
            }
           is DeviceInfoEx -> {
               ""
           }
           else -> {
               ""
           }
        }
    }

    override fun onDeviceItemClick(context: Context, iDeviceInfo: IDeviceInfo) {
        if (iDeviceInfo is RouterDeviceInfoEx) {
            // Status codes decide the page: -2 opens activation, 1 and 10086 open login, and 0 or
            // any other code opens the detail page. For example, 3001 falls into else and opens
            // RouterDetailActivity. Devices that are not routers are ignored.
            when (iDeviceInfo.onlineStatus) {
                -2 -> {
                    //添加处于未激活状态的状态
                   val intent = Intent(context,
                       RouterActivateActivity::class.java)
                    context .startActivity(intent)
                }
                1,
                10086 -> {
                    //未登录
                    val intent = Intent(context,
                        RouterLoginActivity::class.java)
                    // KEY_GUIDE_DONE set to 1 is the only extra passed to the login page on this
                    // path.
                    intent.putExtra("KEY_GUIDE_DONE", 1)
                    context.startActivity(intent)
                }
                0 -> {
                   //在线
                    RouterDetailActivity.start(context,  iDeviceInfo.macAddress)
                }
                else -> {
                   //设备异常状态
                    RouterDetailActivity.start(context,  iDeviceInfo.macAddress)
                }
            }
        }
    }

    override fun getDeviceStatusHint(context: Context, iDeviceInfo: IDeviceInfo): String {
        // Stays empty for any device that is not a router and for codes with no text.
        var deviceStatusDes = ""
        if (iDeviceInfo is RouterDeviceInfoEx) {
            // The codes match getDeviceStatusDescription except 3001, which gives an empty hint
            // here but the not-online text there. Status 1 shows the wrong-password string and -1
            // shows the network-exception string.
            deviceStatusDes = when(iDeviceInfo.onlineStatus){
                -1 -> {
                    context.getString(R.string.login_fail_network_exception)
                }
                -2 -> {
                    //INACTIVATED
                    context.getString(R.string.inactive)
                }
                3001 -> {
                    ""
                }
                10086 -> {
                    //未登录
                    context.getString(R.string.hik_router_not_login)
                }
                0 -> {
                    ""
                }
                1 -> {
                    context.getString(R.string.kErrorApplicationPasswordWrong)
                }
                else -> {
                    ""
                }
            }
        }
        return deviceStatusDes
    }

    override fun getDeviceStatusDescription(context: Context, iDeviceInfo: IDeviceInfo): String {
        var deviceStatusDes = ""
        if (iDeviceInfo is RouterDeviceInfoEx) {
            // Only 0 and unknown codes give an empty description; 3001 maps to the not-online
            // text.
            deviceStatusDes = when(iDeviceInfo.onlineStatus){
                -1 -> {
                    context.getString(R.string.login_fail_network_exception)
                }
                -2 -> {
                    context.getString(R.string.inactive)
                }
                3001 -> {
                    context.getString(R.string.the_device_not_online)
                }
                10086 -> {
                    context.getString(R.string.hik_router_not_login)
                }
                0 -> {
                    ""
                }
                1 -> {
                    context.getString(R.string.kErrorApplicationPasswordWrong)
                }
                else -> {
                    ""
                }
            }
        }
        return deviceStatusDes
    }

    override fun getDeviceBasicInfo(deviceSerial: String, speedDesCallBack: () -> Unit): Disposable {
        // The request runs on Schedulers.io() and its result is handled on AndroidSchedulers.mainThread(). The returned Disposable is
        // whatever subscribe gives back, so the caller keeps it to manage the subscription.
        return RetrofitFactory.getRetrofit()
            .create(RouterRequestHelper.RouterApi::class.java)
            .executeAction(deviceSerial, "global", "0", "WirelessRouterMgr", "GetDevicebasicInfo", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both the success and the error branch hand speedDesCallBack to
                // RouterRequestHelper, so the caller learns the outcome only through that
                // callback.
                RouterRequestHelper.onBasicInfoLoaded(deviceSerial, speedDesCallBack, it)
            },
            {
                RouterRequestHelper.onBasicInfoError(speedDesCallBack, it)
            })
    }

    override fun startDeviceNetOptimize(deviceSerial: String, callback: (Int) -> Unit): Disposable {
        // Uses executeActionResult instead of executeAction, and the Int callback receives
        // whatever result code RouterRequestHelper derives. The error handler also gets the
        // serial.
        return RetrofitFactory.getRetrofit()
            .create(RouterRequestHelper.RouterApi::class.java)
            .executeActionResult(deviceSerial, "global", "0", "WirelessRouterMgr", "StartDeviceNetOptimize", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                RouterRequestHelper.onSetResult(deviceSerial, callback, it)
            },
            {
                RouterRequestHelper.onSetError(deviceSerial, callback, it)
            })
    }

    override fun getDeviceDescription(deviceSerial: String, callBack: () -> Unit): Disposable {
        // Uses fetchDeviceFeature with the InfoMgr and DeviceDescription arguments, and passes the
        // response to the device-name handler. Threading and disposal work the same as in
        // getDeviceBasicInfo.
        return RetrofitFactory.getRetrofit()
            .create(RouterRequestHelper.RouterApi::class.java)
            .fetchDeviceFeature(deviceSerial, "global", "0", "InfoMgr", "DeviceDescription")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                RouterRequestHelper.onDeviceNameLoaded(deviceSerial, callBack, it)
            },
            {
                RouterRequestHelper.onDeviceNameError(callBack, it)
            })
    }

    override fun startAddHintPage(context: Context, from: Boolean, hikSerialFromHikDomain: String) {
        val intent = Intent(context,
            RouterAddHintActivity::class.java)
        // RouterAddHintActivity receives the entrance flag and the serial under these two keys,
        // and they travel unchanged in the intent.
        intent.putExtra("KEY_FROM_TENGDA_ENTRANCE", from)
        intent.putExtra("KEY_SERIAL", hikSerialFromHikDomain)
        context.startActivity(intent)
    }

    override fun startSearchResultPage(context: Context, serial: String, model: String) {
        DalteZoSearchResultActivity.start(context,serial,model)
    }

    override fun startRefreshDeviceStatus() {
        // Refreshing is delegated to RouterDeviceLoadManager, which also holds the listeners
        // registered below, so results reach any listener registered there.
        RouterDeviceLoadManager.startRefreshDeviceStatus()
    }


    override fun isRouterDevice(deviceInfo: Any): Boolean {
        // Takes Any, so callers can pass any object; the result is true only for a
        // RouterDeviceInfoEx instance.
        return deviceInfo is RouterDeviceInfoEx
    }


    override fun registerLoadListener(listener: RouterDeviceLoadListener) {
        RouterDeviceLoadManager.registerListener(listener)
    }

    override fun unregisterLoadListener(listener: RouterDeviceLoadListener) {
        RouterDeviceLoadManager.unRegisterListener(listener)
    }

    override fun getLocalDeviceList(): MutableList<DeviceInfoEx>? {
        // Returns null when the local cache yields null; otherwise it maps each cached entry to
        // its routerDeviceInfoEx, in order, into a new mutable list.
        return RouterDeviceRepository.getDeviceListLocal().local()?.map {
            it.routerDeviceInfoEx
        }?.toMutableList()
    }

    override fun startRouterRootPage(context: Context, macAddress: String, deviceResource: MutableMap<String, Any>) {
        //获取leds 灯 、guests 访客 、wifis WiFi频段 是否存在
       val deviceInfoEx =  RouterDeviceRepository.getDeviceInfoLocal(macAddress)?.local()
        // The three flags are copied only when a local record exists; otherwise the Flutter page
        // gets the map as passed in, for example with only macAddress.
        deviceInfoEx?.run {
            deviceResource["isHasLedSetting"] = deviceInfoEx.isHasLedSetting
            deviceResource["isHasGuestSetting"] =deviceInfoEx.isHasGuestSetting
            deviceResource["isHasWifiSignalSetting"] = deviceInfoEx.isHasWifiSignalSetting
        }
        // The route string holds the Flutter package and the page, split by the question mark. If
        // no bridge is found, the map is built but no page opens.
        ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.apply {
           AppHelpers.openFlutterPage(this,context,
                deviceResource,
                "td_router_package?td_router_root_page"
            )
        }
    }
}
