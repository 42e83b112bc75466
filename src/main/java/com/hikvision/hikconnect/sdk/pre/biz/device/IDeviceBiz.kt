package com.hikvision.hikconnect.sdk.pre.biz.device

import com.hikvision.hikconnect.sdk.pre.http.bean.device.DeviceResetPwdCode
import io.reactivex.Observable

/** The cloud's device business calls (handed out by BizFactory). */
interface IDeviceBiz {

    /** The reset code for the password-reset QR content [content] (older devices). */
    fun getDevConfigPwdResetCode(content: String?): Observable<DeviceResetPwdCode>

    /** The reset code for the password-reset QR content [content] (newer devices). */
    fun getV2DevConfigPwdResetCode(content: String?): Observable<DeviceResetPwdCode>

    /** The add-type id (AddDeviceType.id) that the cloud gives the device model [deviceType]. */
    fun queryDeviceType(deviceType: String?): Observable<Int>
}
