/*
 * Specialises the shared add-device presenter for keypads. submitAddMode wraps the chosen mode in
 * a KeypadModReq and sends it with setKeypadMode, and fetchAddInfo requests the keypad add state.
 * extractStatuses reads only the keypad's asynStatus from that reply. openSettings and
 * openRefactoryFlow use the inherited addInfo and deviceType to launch the next screen.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.KeyPadSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.KeypadInfo
import com.hikvision.hikconnect.axiom2.http.bean.KeypadModReq
import io.reactivex.Observable

/**
 * Presenter for keypad-specific add-device flow.
 */
class AddKeypadPresenter(
    view: AddDeviceContract.View2,
    context: Context,
    extDeviceId: String,
    deviceName: String?
) : AddDevicePresenter(view, context, extDeviceId, deviceName) {

    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        val req = KeypadModReq().apply {
            keypadMode = addMod
        }
        return Axiom2HttpUtil.setKeypadMode(deviceId, req)
    }

    override fun fetchAddInfo(): Observable<KeypadInfo> {
        return Axiom2HttpUtil.getAddKeypadAsync(deviceId)
    }

    override fun extractStatuses(addModeInfo: Any?): Array<String?> {
        // A null reply gives a one-element array holding null, while a non-null reply of another
        // type makes the cast throw ClassCastException.
        val info = addModeInfo as KeypadInfo?
        return arrayOf(info?.keypad?.asynStatus)
    }

    override fun openSettings() {
        // Each value comes from addInfo, so a null addInfo or keypad passes null id, name and seq.
        KeyPadSettingActivity.start(
            (addInfo as KeypadInfo?)?.keypad?.id,
            context, extDeviceId,
            (addInfo as KeypadInfo?)?.keypad?.name,
            (addInfo as KeypadInfo?)?.keypad?.seq,
            2
        )
    }

    override fun openRefactoryFlow() {
        // deviceType must be set before this runs, because the !! throws NullPointerException when
        // it is null.
        RefactoryDeviceActivity.start(context, extDeviceId, deviceType!!, ExtDevType.KeyPad.name)
    }
}
