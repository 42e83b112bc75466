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


    /**
     * Result-based: the caller matches the reply by requestCode.
     */
    fun openDeviceInfoForResult(activity: Activity, deviceId: String, requestCode: Int)

    fun openDeviceModel(context: Context, deviceModel: String )

    /** Opens the settings page of the device deviceSN (clearTop: over an open one). */
    fun setDeviceDefault(context: Context, deviceSN: String, clearTop: Boolean)

    fun openDeviceNetwork(context: Context, deviceNetwork: String)

    fun openDeviceStorage(context: Context)

    /**
     * tzCode is an Int; the reply is matched by requestCode.
     */
    fun gotoChooseTimeZoneForResult(activity: Activity, tzCode: Int, requestCode: Int)

    /**
     * lineStatus is an Int; the reply is matched by requestCode.
     */
    fun gotoLineSwitchForResult(activity: Activity, lineStatus: Int, deviceId: String, requestCode: Int)

    fun openDeviceLog(context: Context)

    /**
     * deviceSerial is an Int here, while other methods in this service take it as a String.
     */
    fun openDeviceSetting(context: Context, deviceId: String, deviceSerial: Int)

    fun openDeviceNameEdit(context: Context, deviceSerial: String)

    /**
     * deviceId is a Long here, but a String in openDeviceInfoForResult.
     */
    fun openDeviceById(context: Context, deviceId: Long)

    /**
     * 打开设备信息设置页
     */
    fun openDeviceDetail(context: Context,
                         deviceInfoExt: DeviceInfoExt)

    /**
     * flag3 is an Int, unlike the Boolean flags before it. The listener gets one Boolean result.
     */
    fun updateDeviceOption(context: Context,
                         deviceSerial: String,
                         flag1: Boolean,
                         flag2: Boolean,
                         flag3: Int,
                         listener: Function1<Boolean, Unit>)
    
    /**
     * Returns nothing and has no callback, so the caller cannot observe the outcome.
     */
    fun setDeviceEnabled(context: Context,
                         deviceSerial: String,
                         flag1: Boolean)

    fun setDeviceOption(context: Context,
                        deviceSerial: String,
                        flag: Boolean)

    /**
     * The parameter named activity is typed Context, so no Activity is required.
     */
    fun openDeviceUpgrade(activity: Context,
                       deviceInfo: DeviceInfoEx)

    /**
     * The three Boolean flags are positional; their order must match the implementation.
     */
    fun setDeviceOptions(activityContext: Context,
                         deviceSerial: String,
                         flag1: Boolean,
                         flag2: Boolean,
                         flag3: Boolean)

    /**
     * 获取当前设备信息
     */
    fun fetchDeviceDetailInfo(deviceSerial: String, success: Function4<Boolean, ArrayList<Boolean>, ArrayList<String>, ArrayList<Int>, Unit>)

    /**
     * deviceID is a Long and activityID is an Int.
     */
    fun openDeviceRecord(activity: Activity,deviceID: Long,activityID:Int)

    fun toTransferDevice(activity: Activity, deviceNo: String)

    /**
     * The listener receives a String result.
     */
    fun verifyDeviceCode(activity: Activity,
                         usr: String,
                         pwd: String,
                         flag: Boolean,
                         listener: Function1<String, Unit>)

    /**
     * 验证用户密码
     */
    fun verifyDeviceLogin(activity: Activity,
                          userInfo: String,
                          extra: String,
                          flag: Boolean,
                          listener: Function1<Int, Unit>)

    /**
     * The parameter named code is a String.
     */
    fun setDeviceBrightness(code: String, channelNo: Int)

    /**
     * useCache is a callback taking two Booleans, not a flag.
     */
    fun setDeviceVolume(deviceSerial: String, voice: Int, useCache: Function2<Boolean, Boolean, Unit>)

    /**
     * 用户验证设备密码
     */
    fun checkDeviceSecret(deviceInfoName: String, checkListener: Function2<Boolean, String, Unit>)

    /**
     * 状态检查
     */
    fun queryDeviceStatus(deviceSerial: String,
                          getDeviceSupportLinkSwitchCmdId: Boolean,
                          deviceInfoEx: Int,
                          callback: Function1<Boolean, Unit>)

}
