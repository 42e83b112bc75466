package com.hikvision.hikconnect.ysplayer.api.arouter.api

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.ysplayer.api.model.init.CameraParam
import com.hikvision.hikconnect.ysplayer.api.model.init.DeviceParam

/** Player services shared by the app's screens, found through the router. */
interface IPlayerCommonApi : IProvider {

    /** Opens the page that chooses how video is played. */
    fun goPlayTypeSettingActivity(context: Context)

    /** Whether the picture at [path] is still being transferred. */
    fun isTransferring(path: String?): Boolean

    /** The player's view of [device]; null when the player can't take it. */
    fun convertDevice(device: DeviceInfoEx): DeviceParam?

    /** The player's view of [camera]; null when the player can't take it. */
    fun convertCamera(camera: CameraInfoEx): CameraParam?

    /** The player's error code for a device SDK error code. */
    fun convertNetSdkError(netSdkError: Int): Int
}
