/*
 * Adapts the shared add-device presenter to sirens and also declares AddDeviceContract.Presenter,
 * forwarding seq and the constructor's id (as wirelessMod) to the base. The mode is sent in a
 * SirenModReq via setSirenMode, the add state comes back as ConfigSirenItemInfo, and the Siren
 * status is the one value extracted. openSettings passes the siren's id, name, seq and sirenColor
 * from the inherited addInfo, and openRefactoryFlow reuses seq and wirelessMod.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.SirenSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigSirenItemInfo
import com.hikvision.hikconnect.axiom2.http.bean.SirenModReq
import io.reactivex.Observable

/**
 * Presenter for siren add-device flow.
 */
class AddSirenPresenter(
    view: AddDeviceContract.View2,
    context: Context,
    extDeviceId: String, deviceName: String?, seq: String?, id: Int?
) : AddDevicePresenter(view, context, extDeviceId, deviceName, seq = seq, wirelessMod = id),
    AddDeviceContract.Presenter {


    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        return Axiom2HttpUtil.setSirenMode(deviceId, SirenModReq().apply {
            sirenMode = addMod
        })
    }

    override fun fetchAddInfo(): Observable<ConfigSirenItemInfo> {
        return Axiom2HttpUtil.getAddSirenAsync(deviceId)
    }

    override fun extractStatuses(addModeInfo: Any?): Array<String?> {
        // A null reply yields a single null status, while any other type makes the cast throw
        // ClassCastException.
        val info = addModeInfo as ConfigSirenItemInfo?
        return arrayOf(info?.Siren?.status)
    }

    override fun openSettings() {
        // A null addInfo or Siren makes every siren field passed here null.
        SirenSettingActivity.start(
            (addInfo as ConfigSirenItemInfo?)?.Siren?.id,
            context,
            extDeviceId,
            (addInfo as ConfigSirenItemInfo?)?.Siren?.name,
            (addInfo as ConfigSirenItemInfo?)?.Siren?.seq,
            (addInfo as ConfigSirenItemInfo?)?.Siren?.sirenColor,
            1
        )
    }

    override fun openRefactoryFlow() {
        // deviceType!! throws NullPointerException if it is null.
        RefactoryDeviceActivity.start(
            context,
            extDeviceId,
            deviceType!!,
            ExtDevType.Siren.name,
            seq = seq, wirelessMod = wirelessMod
        )
    }


}
