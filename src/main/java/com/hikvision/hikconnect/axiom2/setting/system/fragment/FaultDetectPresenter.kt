/*
 * Saves fault-check settings to the current device over HTTP and keeps a local FaultCheck that
 * mirrors the device state. The capability is read from IsapiDataCache once, at construction.
 * saveFaultCheck shows a waiting dialog and wraps the given FaultCheck in a SystemFaultCheckInfo
 * request. On success it copies one changed field into the local mirror and hands that mirror to
 * the view. A failure only dismisses the dialog and leaves the local state as it was.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckInfo
import unnamed.AppSession
import unnamed.IPresenter
import unnamed.IsapiDataCache

class FaultDetectPresenter constructor(
    context: Context,
    val view: FaultDetectContract.FaultDetectView
) : BasePresenter(view), IPresenter {

    /**
     * The local mirror that onNext updates one field at a time. It must be non-null before a save
     * succeeds, because the result is passed on with !!.
     */
    var faultCheck: SystemFaultCheckInfo.FaultCheck? = null
    var faultCheckCap: SystemFaultCheckCapResp.FaultCheckCap? = null
    /**
     * Captured once at construction, so every save goes to the device that was current then.
     */
    val deviceId = AppSession.getInstance().getCurrentDeviceId()
    var pendingChange: Boolean = false

    init {
        // The key here is the simple class name. With no entry, faultCheckCap stays null; an entry
        // of another type makes the cast throw.
        IsapiDataCache.cache[SystemFaultCheckCapResp::class.java.simpleName]?.also {
            it as SystemFaultCheckCapResp
            faultCheckCap = it.faultCheckCap
        }
    }

    /**
     * Sends all fields of faultCheck. The local merge copies only the first non-null field, in the
     * fixed order of the chain below. A FaultCheck with several fields set therefore reaches the
     * device in full but changes only one local field.
     */
    fun saveFaultCheck(faultCheck: SystemFaultCheckInfo.FaultCheck) {
        view.showWaitingDialog()
        val info = SystemFaultCheckInfo()
        // info.faultCheckInfo is the same object as the parameter, so the null checks below test
        // exactly the values that were sent.
        info.faultCheckInfo = faultCheck

        val o = Axiom2HttpUtil
            .setFaultCheckInfo(deviceId, info)

        subscribe(o, object : Axiom2Subscriber<BaseResponseStatusResp>(
            view
        ) {
            // Nothing is merged on failure, so the local mirror keeps its previous values.
            override fun onRequestFailed() {
                view.dismissWaitingDialog()
            }

            override fun onNext(resp: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                // Example: if only batteryLowDelayTime is set, the seven checks before it
                // (systemfaultDetectEnabled through ipcDetectEnabled and three battery fields) see
                // null. Only batteryLowDelayTime is then copied into the mirror.
                if (info.faultCheckInfo?.systemfaultDetectEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.systemfaultDetectEnabled =
                        faultCheck.systemfaultDetectEnabled
                } else if (info.faultCheckInfo?.ipcDetectEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.ipcDetectEnabled =
                        faultCheck.ipcDetectEnabled
                }else if (info.faultCheckInfo?.batteryDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.batteryDetectionEnabled =
                        faultCheck.batteryDetectionEnabled
                }else if (info.faultCheckInfo?.batteryLowDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.batteryLowDetectionEnabled =
                        faultCheck.batteryLowDetectionEnabled
                }else if (info.faultCheckInfo?.batteryLowDelayTime != null) {
                    this@FaultDetectPresenter.faultCheck?.batteryLowDelayTime =
                        faultCheck.batteryLowDelayTime
                }else if (info.faultCheckInfo?.batteryLostDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.batteryLostDetectionEnabled =
                        faultCheck.batteryLostDetectionEnabled
                }else if (info.faultCheckInfo?.batteryLostDelayTime != null) {
                    this@FaultDetectPresenter.faultCheck?.batteryLostDelayTime =
                        faultCheck.batteryLostDelayTime
                }else if (info.faultCheckInfo?.lanDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.lanDetectionEnabled =
                        faultCheck.lanDetectionEnabled
                }else if (info.faultCheckInfo?.lanDetectionDelayTime != null) {
                    this@FaultDetectPresenter.faultCheck?.lanDetectionDelayTime =
                        faultCheck.lanDetectionDelayTime
                }else if (info.faultCheckInfo?.wifiDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.wifiDetectionEnabled =
                        faultCheck.wifiDetectionEnabled
                }else if (info.faultCheckInfo?.wifiDetectionDelayTime != null) {
                    this@FaultDetectPresenter.faultCheck?.wifiDetectionDelayTime =
                        faultCheck.wifiDetectionDelayTime
                }else if (info.faultCheckInfo?.cellularDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.cellularDetectionEnabled =
                        faultCheck.cellularDetectionEnabled
                }else if (info.faultCheckInfo?.cellularDetectionDelayTime != null) {
                    this@FaultDetectPresenter.faultCheck?.cellularDetectionDelayTime =
                        faultCheck.cellularDetectionDelayTime
                }else if (info.faultCheckInfo?.simDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.simDetectionEnabled =
                        faultCheck.simDetectionEnabled
                }else if (info.faultCheckInfo?.telLineBrokenEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.telLineBrokenEnabled =
                        faultCheck.telLineBrokenEnabled
                }else if (info.faultCheckInfo?.getRS485AbnormalEnabled() != null) {
                    this@FaultDetectPresenter.faultCheck?.setRS485AbnormalEnabled(
                        faultCheck.getRS485AbnormalEnabled())
                }else if (info.faultCheckInfo?.getACcheckTime() != null) {
                    this@FaultDetectPresenter.faultCheck?.setACcheckTime(
                        faultCheck.getACcheckTime())
                }else if (info.faultCheckInfo?.mainPowerDetectionEnabled != null) {
                    this@FaultDetectPresenter.faultCheck?.mainPowerDetectionEnabled =
                        faultCheck.mainPowerDetectionEnabled
                }else if (info.faultCheckInfo?.ipcDetectDelayTime != null) {
                    this@FaultDetectPresenter.faultCheck?.ipcDetectDelayTime =
                        faultCheck.ipcDetectDelayTime
                }
                // The view gets the whole merged mirror, not the partial object that was sent; if
                // the mirror is null, this throws.
                view.onFaultCheckSaved(this@FaultDetectPresenter.faultCheck!!)
            }
        })
    }

}
