/*
 * Adapts the shared add-device presenter to output modules and forwards the constructor's seq as
 * seq and its id as the base's wirelessMod. The mode goes out inside an OutputModuleModReq via
 * setOutputModuleMode, and the add state comes back as ConfigOutputModuleInfo. Its OutputModule
 * status is the single status extracted. openSettings and openRefactoryFlow use the inherited
 * addInfo, deviceType, seq and wirelessMod to start the next screen.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.extset.ExtDevSettingListActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigOutputModuleInfo
import com.hikvision.hikconnect.axiom2.http.bean.OutputModuleModReq
import io.reactivex.Observable

/**
 * Presenter for output module add-device flow.
 */
class AddOutputModulePresenter(
    view: AddDeviceContract.View2,
    context: Context,
    extDeviceId: String,
    deviceName: String?,
    seq: String?,
    id: Int?
) : AddDevicePresenter(view, context, extDeviceId, deviceName, seq = seq, wirelessMod = id) {

    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        val req = OutputModuleModReq().apply {
            outputModulesMode = addMod
        }
        return Axiom2HttpUtil.setOutputModuleMode(deviceId, req)
    }

    override fun fetchAddInfo(): Observable<ConfigOutputModuleInfo> {
        return Axiom2HttpUtil.getAddOutputModuleAsync(deviceId)
    }

    override fun extractStatuses(addModeInfo: Any?): Array<String?> {
        val info = addModeInfo as ConfigOutputModuleInfo?
        return arrayOf(info?.OutputModule?.status)
    }

    override fun openSettings() {
        // channel number of the module's first channel, 0 if there is none
        var channel = (addInfo as ConfigOutputModuleInfo?)?.OutputModule?.ChanList?.firstOrNull()?.Chan?.channelNo ?: -1
        // Negative channel numbers are clamped as well. A first channel numbered 3 stays 3, while
        // a missing list gives -1 from the elvis default and ends up as 0.
        if (channel < 0) {
            channel = 0
        }

        // The fourth argument is an empty string, and the clamped channel goes in as
        // refactoryChanNo.
        ExtDevSettingListActivity.start(
            (addInfo as ConfigOutputModuleInfo?)?.OutputModule?.id,
            context,
            (addInfo as ConfigOutputModuleInfo?)?.OutputModule?.model,
            "",
            settingType = 1,
            refactoryChanNo = channel
        )
    }

    override fun openRefactoryFlow() {
        // Throws NullPointerException if deviceType is still null.
        RefactoryDeviceActivity.start(
            context, extDeviceId, deviceType!!, ExtDevType.OutputModule.name,
            seq = seq, wirelessMod = wirelessMod
        )
    }
}
