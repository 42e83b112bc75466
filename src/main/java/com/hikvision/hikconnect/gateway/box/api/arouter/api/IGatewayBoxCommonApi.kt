/*
 * Defines one service, looked up through the router, that other modules use for several jobs. They
 * read gateway sub-device, camera and channel data, open device pages, remove devices and run
 * asynchronous queries. Synchronous getters answer at once, and most of their results are
 * nullable, so callers must handle a missing value. The callback methods instead return a
 * Disposable, which the caller keeps and disposes when the result is no longer wanted.
 */
package com.hikvision.hikconnect.gateway.box.api.arouter.api

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.gateway.box.api.bean.AgencyAlarmBean
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import io.reactivex.disposables.Disposable
import unnamed.AgencyCameraChannelParam
import unnamed.CameraChannel
import unnamed.DeviceInfo3

/**
 * Route provider of device lookups and commands, each keyed by device serial. The query and set
 * methods below return a Disposable and deliver their result later through callBack.
 */
interface IGatewayBoxCommonApi : IProvider {

    /**
     * The result is nullable, so a caller must handle null before using the device.
     */
    fun findDevice(deviceSerial: String): DeviceInfo3?

    fun getDeviceInfoEx(deviceSerial: String): DeviceInfoEx?

    fun getAgencyDeviceInfo(deviceSerial: String): DeviceInfo3?

    fun getCameraList(deviceSerial: String) : List<DeviceInfo3>

    /**
     * Returns a plain Boolean, while hasDeviceAlarm and isDeviceOnline may return null.
     */
    fun isDeviceSupported(deviceSerial: String): Boolean

    // 获取设备型号
    fun getDeviceModel(deviceSerial: String): DeviceModel?

    // 是否有告警
    fun hasDeviceAlarm(deviceSerial: String): Boolean?

    fun getCameraStatus(deviceSerial: String, channel: Int): AgencyCameraChannelParam?

    // 设备名称
    fun getDeviceName(deviceSerial: String): String?

    // 获取设备的版本信息
    fun getDeviceVersion(deviceSerial: String) : String?

    // 是否在线
    fun isDeviceOnline(deviceSerial: String): Boolean?

    // 设备所有的通道总数
    fun getDeviceChannelCount(deviceSerial: String): Int

    // 根据设备序列号跳转到对应的setting页面
    fun openDeviceSettings(context: Context, deviceSerial: String)

    // 按设备序列号跳转到对应页面
    fun openDeviceWithParam(context: Context, deviceSerial: String, packageName: String)

    // 删除设备
    fun removeDevice(deviceSerial: String)

    // 获取设备类型
    fun getDeviceType(deviceSerial: String): String?

    // 设备sub型号
    fun getDeviceSubType(deviceSerial: String): String?

    // 获取当前登录的账号
    fun getLoginAccount(): String?

    // 根据设备序列号获取对应的摄像机通道信息
    fun getCameraPair(deviceSerial: String, channel: Int): SimpleDeviceCameraPair?

    // 获取CameraChannel信息
    fun getCameraSummary(deviceSerial: String, channel: Int): CameraChannel?

    // 获取cameraChannel信息
    fun getChannelSummary(deviceSerial: String, channel: Int): CameraChannel?

    // 获取CameraChannel信息
    fun getChannelInfo(deviceSerial: String, channel: Int): CameraChannel?

    // 统计摄像机数量
    fun getCameraCountMap(): HashMap<String, Int>

    // 进入设备页面
    fun navigateToDevice(deviceSerial: String, context: Context)

    /**
     * 查询设备信息
     *
     * @param deviceSerial  设备序列号
     * @param callBack      回调通知
     */
    fun queryDeviceString(deviceSerial: String, callBack: ((String?) -> Unit)): Disposable

    /**
     * The Int handed to callBack may be null, so callers must handle a missing value.
     */
    fun queryDeviceIntValue(deviceSerial: String, callBack: ((Int?) -> Unit)): Disposable

    /**
     * Online state arrives as a non-null Boolean here, unlike the nullable synchronous
     * isDeviceOnline.
     */
    fun queryDeviceOnline(deviceSerial: String, callBack: ((Boolean) -> Unit)): Disposable

    fun queryDeviceEnabled(deviceSerial: String, callBack: ((Boolean) -> Unit)): Disposable

    /**
     * The alarm bean passed to callBack may be null.
     */
    fun queryAgencyAlarm(deviceSerial: String, callBack: ((AgencyAlarmBean?) -> Unit)): Disposable

    /**
     * The upgrade check result comes back only as a Boolean in callBack.
     */
    fun checkDeviceUpgrade(deviceSerial: String, callBack: ((Boolean) -> Unit)): Disposable

    /**
     * Takes a channel number and no target state; the Boolean in callBack is the only outcome
     * reported.
     */
    fun setCameraEnabled(deviceSerial: String, channelNo: Int, callBack: ((Boolean) -> Unit)): Disposable

    /**
     * enable selects the state to apply, and callBack receives a Boolean outcome.
     */
    fun setDeviceEnabled(deviceSerial: String, enable: Boolean, callBack: ((Boolean) -> Unit)): Disposable
}
