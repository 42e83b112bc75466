/*
 * Declares door-access calls resolved through ARouter. It sets lock, remote and auto-close state,
 * reads whether a door is open, and adds or updates a door device. It also opens the share, help,
 * control, record, select and detail pages. Most calls identify the device by a serial string, but
 * openDoorControl and openDoorDetail take a DeviceInfoEx. openDoorSelect is the only call that
 * takes a callback, the nested DoorOperateCallback.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * EntranceGuardService
 *
 * 门禁相关接口
 */
interface EntranceGuardService : IProvider {

    /**
     * 设置门锁
     */
    fun setDoorLock(context: Activity, isLock: Boolean)

    /**
     * 远程开关门
     */
    fun setDoorRemote(context: Context, cameraSerial: String, channelNo: Boolean)

    /**
     * 自动关门
     */
    fun setDoorAuto(deviceSerial: String, isAuto: Boolean)

    /**
     * 获取门禁开关状态
     */
    fun isDoorOpened(deviceSerial: String): Boolean

    /**
     * 添加门锁
     */
    fun addDoorDevice(deviceSerial: String, deviceType: Int, deviceKey: String
                      , host: String, port: String, defaultValue: String,context: Context)

    /**
     * Takes the same seven arguments, in the same order, as addDoorDevice.
     */
    fun updateDoorDevice(deviceSerial: String, deviceType: Int, deviceKey: String
                      , host: String, port: String, defaultValue: String,context: Context)

    /**
     * 门禁共享
     */
    fun openDoorShare(activity: Context,deviceSerial: String)

    /**
     * 门禁帮助
     */
    fun openDoorHelp(activity: Context)

    /**
     * 打开门禁
     */
    fun openDoorControl(context: Activity, deviceInfoEx: DeviceInfoEx)

    /**
     * 打开门锁记录
     */
    fun openDoorRecord(context: Context, deviceSerial: String)

    /**
     * operateId travels with the listener, and the outcome comes back through DoorOperateCallback
     * rather than a return value.
     */
    fun openDoorSelect(context: Context,deviceSerial: String,operateId: Int, listener: DoorOperateCallback)

    /**
     * 打开门锁详情页
     */
    fun openDoorDetail(context: Context,deviceInfoEx: DeviceInfoEx)

    /**
     * DoorOperateCallback
     *
     */
    interface DoorOperateCallback {

        fun doorOperateCallback(isOpenDoor: Boolean)
    }
}
