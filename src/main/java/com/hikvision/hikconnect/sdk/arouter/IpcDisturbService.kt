/*
 * Checks disturb support on a DeviceInfoEx and sets a schedule or an enabled flag. Each setter
 * reports through an optional two-Boolean callback and returns a nullable RxJava Disposable that
 * the caller may dispose.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import io.reactivex.disposables.Disposable

interface IpcDisturbService: IProvider {
    fun isDisturbSupported(deviceInfoEx: DeviceInfoEx): Boolean

    fun setDisturbSchedule(deviceSerial: String, channelNo: Int, success: ((Boolean, Boolean) -> Unit)?): Disposable?

    fun setDisturbEnabled(deviceSerial: String, enable: Boolean, success: ((Boolean, Boolean) -> Unit)?): Disposable?

    fun openDisturbSetting(deviceInfoEx: DeviceInfoEx)
}
