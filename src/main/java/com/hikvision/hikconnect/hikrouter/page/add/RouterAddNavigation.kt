package com.hikvision.hikconnect.hikrouter.page.add

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.entity.WanInfo
import com.hikvision.hikconnect.hikrouter.page.netconfig.RouterNetConfigActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.router.network.net.bean.SysBasicInfo
import org.greenrobot.eventbus.EventBus
import unnamed.AppHelpers
import unnamed.RouterRepositoryHolder
import unnamed.RouterStringIds

/**
 * Device add of a router found on the local network: the add flow is entered with its serial, as
 * when the serial is typed in ([addType] says how the router was found; the flow does not ask).
 */
fun AddModuleNavigateService.startAddDevice(activity: Activity?, deviceSerial: String?, addType: Int) {
    gotoAddDeviceByCode(activity, deviceSerial)
}

/**
 * The router took the password [loginPwd] and its set-up is not done: its WAN status decides the next page, the
 * network set-up when the WAN port is connected, else the page that says it is not (both get the password in
 * KEY_PWD). [activity] closes.
 */
fun openRouterNetConfig(activity: BaseActivity, loginPwd: String) {
    activity.showWaitingDialog()
    RouterRepositoryHolder.repository.requestWanInfo {
        activity.dismissWaitingDialog()
        @Suppress("UNCHECKED_CAST")
        val wan = (it?.data as? List<WanInfo?>)?.firstOrNull()
        val connected = it != null && it.code == 0 && wan?.networkStatus == "connected"
        val page = if (connected) RouterNetConfigActivity::class.java else RouterGetWANErrorActivity::class.java
        activity.startActivity(Intent(activity, page).putExtra("KEY_PWD", loginPwd))
        activity.finish()
    }
}

/**
 * Adds the router that took the password [loginPwd]: what it reports of itself is kept among the routers added on
 * this phone (with the name a kept entry of it gave it), the device list reloads and [activity] closes, as the
 * WAN error page does when the user leaves the set-up.
 */
fun addRouter(activity: BaseActivity, loginPwd: String) {
    activity.showWaitingDialog()
    RouterRepositoryHolder.repository.requestSysBasicInfo {
        activity.dismissWaitingDialog()
        val info = it.data as? SysBasicInfo
        if (it.code != 0 || info == null) {
            activity.showToast(RouterStringIds.add_failed_try_again)
            return@requestSysBasicInfo
        }
        val deviceInfo = RouterDeviceInfo().apply {
            deviceSerial = info.sn
            firm = info.product?.firm
            hard_ver = info.product?.hard_ver
            release_date = info.product?.release_date.toString()
            soft_ver = info.product?.soft_ver
            model = info.product?.model
            macAddress = info.mac
            onlineStatus = 0
            this.loginPwd = loginPwd
            guideDone = info.init?.gudie_done ?: -1
            hasGuestSetting = AppHelpers.checkBitFlag(info.supportModule, 503)
            hasLedSetting = AppHelpers.checkBitFlag(info.supportModule, 701)
            hasWifiSignalSetting = AppHelpers.checkBitFlag(info.supportModule, 507)
        }
        deviceInfo.routerName = RouterDeviceRepository.getDeviceInfoLocal(info.mac)?.local()?.routerName ?: ""
        RouterDeviceRepository.saveDeviceInfo(deviceInfo).local()
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).setStatusBarVisible(activity, true)
        activity.showToast(RouterStringIds.kAddFinished)
        activity.finish()
    }
}
