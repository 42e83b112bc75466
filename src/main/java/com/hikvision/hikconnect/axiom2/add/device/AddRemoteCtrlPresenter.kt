/*
 * Adapts the shared add-device presenter to remote controls and forwards all of its constructor's
 * identifiers (id, refactoryChanNo, seq, wirelessMod, wireSubMod) to the base. submitAddMode sends
 * the mode in a RemoteCtrlModReq and records whether a userID came with it. openSettings later
 * reads that flag, so its outcome depends on submitAddMode having run first. Unlike the sibling
 * presenters, extractStatuses reports two values: the status and the failedReason.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.RemoteCtrlSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigRemoteCtrlInfo
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlModReq
import io.reactivex.Observable

/**
 * Presenter for remote controller add-device flow.
 */
class AddRemoteCtrlPresenter(
    view: AddDeviceContract.View2,
    context: Context,
    extDeviceId: String,
    deviceName: String?,
    id: Int?,
    refactoryChanNo: Int?,
    seq: String?,
    wirelessMod: Int?,
    wireSubMod: Int?
) : AddDevicePresenter(view, context, extDeviceId, deviceName, id, refactoryChanNo, seq, wirelessMod, wireSubMod) {

    /**
     * Once submitAddMode sets this to true, nothing in this class sets it back to false, so a
     * later submit without a userID leaves it true.
     */
    var hasUserId = false

    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        val req = RemoteCtrlModReq().apply {
            remoteCtrlMode = addMod
        }
        if (addMod.userID != null){
            hasUserId = true
        }
        return Axiom2HttpUtil.setRemoteCtrlMode(deviceId, req)
    }

    override fun fetchAddInfo(): Observable<ConfigRemoteCtrlInfo> {
        return Axiom2HttpUtil.getRemoteCtrlAddAsync(deviceId)
    }

    override fun extractStatuses(addModeInfo: Any?): Array<String?> {
        val info = addModeInfo as ConfigRemoteCtrlInfo?
        return arrayOf(
            info?.RemoteCtrl?.status,
            info?.RemoteCtrl?.failedReason
        )
    }

    override fun openSettings() {
        // Passes 4 as the third argument when a userID was submitted and 1 otherwise.
        RemoteCtrlSettingActivity.start(
            (addInfo as ConfigRemoteCtrlInfo?)?.RemoteCtrl?.id,
            context,
            if (hasUserId) {
                4
            } else {
                1
            },
            (addInfo as ConfigRemoteCtrlInfo?)?.RemoteCtrl?.name,
            (addInfo as ConfigRemoteCtrlInfo?)?.RemoteCtrl?.seq,
            extDeviceId = extDeviceId
        )
    }

    override fun openRefactoryFlow() {
        // deviceType!! throws NullPointerException if it is null, and the other identifiers are
        // passed through as received.
        RefactoryDeviceActivity.start(
            context,
            extDeviceId,
            deviceType!!,
            ExtDevType.RemoteControl.name,
            id = id,
            refactoryChanNo = refactoryChanNo,
            seq = seq,
            wirelessMod = wirelessMod,
            wireSubMod = wireSubMod
        )
    }


}
