/*
 * Declares an ARouter provider contract for device-sharing screens. It covers sharing a device or
 * chosen camera channels, the installer and permission pages, share camera lists, your own shares
 * and sharing by QR code. It also checks whether an activity is a React one.
 */
package com.hikvision.hikconnect.sdk.arouter.reactnative

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

import unnamed.CameraChannel
import unnamed.DeviceInfo3

interface ShareReactService: IProvider {

    fun gotoShareDevice(context: Context?, deviceInfo: DeviceInfo3)

    /**
     * This overload takes an optional list of channels, and the entries in that list may also be
     * null.
     */
    fun gotoShareDevice(context: Context?, deviceInfo: DeviceInfo3, cameraChannels: List<CameraChannel?>?)

    fun gotoInstaller(context: Context?, deviceSerials: String?, deviceModel: DeviceModel?)

    fun gotoModifyExtPermission(context: Context?, deviceInfo: String?, extPermission: String?, shareAccount: String?)

    fun gotoShareCameraList(context: Context?, permission: String?, deviceSerial: String?, shareId: Int, cameraSize: Int)

    fun gotoMyShare(context: Context?, deviceSerials: String?)

    fun deviceShareByQrCode(context: Context?, qrCodeId: String?)

    fun isReactActivity(actvity: Activity?): Boolean
}
