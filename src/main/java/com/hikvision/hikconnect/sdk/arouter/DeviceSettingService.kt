/*
 * Declares device-settings navigation and configuration calls resolved through ARouter. Pages
 * opened by the *ForResult calls take an Activity and a requestCode, while the other pages need
 * only a Context. Checks and updates that report back use Kotlin Function types rather than return
 * values; for example, fetchDeviceDetailInfo hands back a Boolean and three lists. Two members
 * have default bodies that forward to other members, so an implementation that provides only the
 * abstract calls still serves them.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

import java.util.ArrayList

/**
 * DeviceSettingService
 *
 * 设备设置相关接口
 */
interface DeviceSettingService : IProvider {


    fun openDeviceInfoForResult(activity: Activity, deviceId: String, requestCode: Int)

    fun openShareDeviceSetting(context: Context, deviceId: String)

    /**
     * Forwards deviceModel as the deviceId argument of openShareDeviceSetting. Unless it is
     * overridden, this opens that page with the model string in place of an ID.
     */
    fun openDeviceModel(context: Context, deviceModel: String) = openShareDeviceSetting(context, deviceModel)

    fun openWifiTopo(context: Context, deviceId: String)

    fun openDeviceStorage(context: Context)

    fun gotoChooseTimeZoneForResult(activity: Activity, tzCode: Int, requestCode: Int)

    fun gotoLineSwitchForResult(activity: Activity, lineStatus: Int, deviceId: String, requestCode: Int)

    fun openBatchUpgrade(context: Context)

    fun openNetUpdate(context: Context, deviceSerial: String, type: Int)

    fun openDeviceNameEdit(context: Context, deviceSerial: String)

    fun openDeviceTimeSetting(context: Context, deviceId: Long)

    /**
     * 打开设备信息设置页
     */
    fun openDeviceDetail(context: Context,
                         deviceInfoExt: DeviceInfoExt?)

    fun updateDeviceOption(context: Context,
                         deviceSerial: String,
                         flag1: Boolean,
                         flag2: Boolean,
                         flag3: Int,
                         listener: Function1<Boolean, Unit>?)
    
    fun setDeviceEnabled(context: Context,
                         deviceSerial: String,
                         flag1: Boolean)

    fun setDeviceDefault(context: Context,
                        deviceSerial: String,
                        flag: Boolean)

    /**
     * Forwards clearTop as the flag of setDeviceDefault, so gotoDeviceSetting(ctx, id, true)
     * becomes setDeviceDefault(ctx, id, true) unless it is overridden.
     */
    fun gotoDeviceSetting(context: Context, deviceId: String, clearTop: Boolean) = setDeviceDefault(context, deviceId, clearTop)

    fun openDeviceUpgrade(activity: Context,
                       deviceInfo: DeviceInfoEx)

    fun setDeviceOptions(activityContext: Context,
                         deviceSerial: String,
                         flag1: Boolean,
                         flag2: Boolean,
                         flag3: Boolean)

    /**
     * 获取当前设备信息
     */
    fun fetchDeviceDetailInfo(deviceSerial: String, success: Function4<Boolean, ArrayList<Boolean>, ArrayList<String>, ArrayList<Int>, Unit>)

    fun openLocalDeviceConfigForResult(activity: Activity, deviceId: Long, requestCode: Int)

    fun toTransferDevice(activity: Activity, deviceNo: String)

    /**
     * The listener receives a nullable String, so callers must handle a null result.
     */
    fun verifyDeviceCode(activity: Activity,
                         usr: String,
                         pwd: String,
                         flag: Boolean,
                         listener: Function1<String?, Unit>)

    /**
     * 验证用户密码
     */
    fun verifyDeviceLogin(activity: Activity,
                          userInfo: String,
                          extra: String,
                          flag: Boolean,
                          listener: Function1<Int, Unit>)

    fun setDeviceBrightness(code: String, channelNo: Int)

    /**
     * Unlike setDeviceBrightness, this reports back through a two-Boolean callback.
     */
    fun setDeviceVolume(deviceSerial: String, voice: Int, useCache: Function2<Boolean, Boolean, Unit>)

    /**
     * 用户验证设备密码
     */
    fun checkDeviceSecret(deviceInfoName: String, checkListener: Function2<Boolean, String?, Unit>)

    /**
     * 状态检查
     */
    fun queryDeviceStatus(deviceSerial: String,
                          getDeviceSupportLinkSwitchCmdId: Boolean,
                          deviceInfoEx: Int,
                          callback: Function1<Boolean, Unit>)

}
