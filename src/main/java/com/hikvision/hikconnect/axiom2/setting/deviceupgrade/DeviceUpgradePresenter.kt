/*
 * Both requests use the panel id given at construction and raise the waiting dialog before
 * subscribing. The dialog is dismissed only in onNext. A successful upgrade request goes straight
 * into loadDevices, which raises the dialog again and hands the fresh list to the view.
 */
package com.hikvision.hikconnect.axiom2.setting.deviceupgrade

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.OnlineUpgradeDeviceResp
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus

/** Reads the panel's devices that take an online upgrade, and starts a device's upgrade (then reads the list again). */
class DeviceUpgradePresenter(val view: DeviceUpgradeContract.View, private val deviceId: String) : BasePresenter(view) {

    fun loadDevices() {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.getOnlineUpgradeDevices(deviceId), object : Axiom2Subscriber<OnlineUpgradeDeviceResp>(view) {
            override fun onNext(t: OnlineUpgradeDeviceResp) {
                view.dismissWaitingDialog()
                // A reply without matchResults shows an empty list instead of keeping the old
                // rows.
                view.showDevices(t.matchResults.orEmpty())
            }
        })
    }

    fun upgrade(info: OnlineUpgradeDeviceResp.OnlineDeviceUpgradeInfo) {
        // A device without moduleID cannot be addressed, so the tap does nothing and no dialog
        // appears.
        val moduleID = info.moduleID ?: return
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.upgradeOnlineDevice(deviceId, moduleID), object : Axiom2Subscriber<ResponseStatus>(view) {
            override fun onNext(t: ResponseStatus) {
                view.dismissWaitingDialog()
                loadDevices()
            }
        })
    }
}
