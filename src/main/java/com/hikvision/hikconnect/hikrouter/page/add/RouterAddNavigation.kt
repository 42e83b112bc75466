package com.hikvision.hikconnect.hikrouter.page.add

import android.app.Activity
import android.content.Intent
import com.hikvision.hikconnect.hikrouter.entity.WanInfo
import com.hikvision.hikconnect.hikrouter.page.netconfig.RouterNetConfigActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import unnamed.RouterRepositoryHolder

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
