/*
 * Adapts the shared add-device presenter to repeaters. The chosen mode is wrapped in a
 * RepeaterModReq and sent with setRepeaterMode, and the add state is fetched as
 * ConfigRepeaterInfo. Its Repeater status is the single value extractStatuses returns.
 * openSettings opens repeater settings with the id from the inherited addInfo, and
 * openRefactoryFlow starts RefactoryDeviceActivity for ExtDevType.Repeater.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigRepeaterInfo
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterModReq
import io.reactivex.Observable

/**
 * Presenter for repeater add-device flow.
 */
class AddRepeaterPresenter(
    view: AddDeviceContract.View2,
    context: Context,
    extDeviceId: String,
    deviceName: String?
) : AddDevicePresenter(view, context, extDeviceId, deviceName) {

    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        val req = RepeaterModReq().apply {
            repeatersMode = addMod
        }
        return Axiom2HttpUtil.setRepeaterMode(deviceId, req)
    }

    override fun fetchAddInfo(): Observable<ConfigRepeaterInfo> {
        return Axiom2HttpUtil.getAddRepeaterAsync(deviceId)
    }

    override fun extractStatuses(addModeInfo: Any?): Array<String?> {
        // A null reply gives an array holding one null, while a reply of another type throws
        // ClassCastException.
        val info = addModeInfo as ConfigRepeaterInfo?
        return arrayOf(info?.Repeater?.status)
    }

    override fun openSettings() {
        RepeaterSettingActivity.start((addInfo as ConfigRepeaterInfo?)?.Repeater?.id, context, extDeviceId, 1)
    }

    override fun openRefactoryFlow() {
        // Throws NullPointerException when deviceType has not been set.
        RefactoryDeviceActivity.start(context, extDeviceId, deviceType!!, ExtDevType.Repeater.name)
    }


}
