// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): its common service, found
// through the router. It turns the app's device and camera into the player's views of them, tells
// whether a picture is still being written by the player's download, and passes device SDK errors
// on as they are. At its set-up it hands its builder to the gateway box's player component
// (/gatewayBoxPlayer/Component); a device or camera of a class a component registered is turned by
// that component's converter. The SDK's own play-type settings page is not here.
package com.hikvision.hikconnect.ysplayer.common

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IGatewayBoxPlayerInit
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IPlayerCommonApi
import com.hikvision.hikconnect.ysplayer.api.model.init.CameraParam
import com.hikvision.hikconnect.ysplayer.api.model.init.DeviceParam
import com.hikvision.hikconnect.ysplayer.api.model.init.PlayerBuilder
import com.hikvision.hikconnect.ysplayer.api.processor.IMediaDownloadProcessor

@Route(path = "/ysplayer/common/api")
class PlayerCommonApiImpl : IPlayerCommonApi {

    private val builder = PlayerBuilder()

    override fun init(context: Context?) {
        (ARouter.getInstance().build("/gatewayBoxPlayer/Component").navigation() as? IGatewayBoxPlayerInit)
            ?.initPlayer(builder)
    }

    override fun goPlayTypeSettingActivity(context: Context) {
        Log.i(TAG, "the player SDK's play type settings page is not part of this build")
    }

    override fun isTransferring(path: String?): Boolean =
        path != null && IMediaDownloadProcessor.isWriting(path)

    /** Null for a device without a serial. The app keeps no cloud storage state, so supportCloud is 0. */
    override fun convertDevice(device: DeviceInfoEx): DeviceParam? {
        builder.deviceConverterOf(device)?.let { return it.convert(device) }
        val serial = device.deviceSerial
        if (serial.isNullOrEmpty()) return null
        return DeviceParam(
            serial, device.isLocal, 0, device.localDeviceIp, device.localDevicePort,
            device.loginName, device.loginPassword
        )
    }

    /** Null for a camera without a device serial. */
    override fun convertCamera(camera: CameraInfoEx): CameraParam? {
        builder.cameraConverterOf(camera)?.let { return it.convert(camera) }
        val serial = camera.deviceSerial
        if (serial.isNullOrEmpty()) return null
        return CameraParam(serial, camera.channelNo)
    }

    override fun convertNetSdkError(netSdkError: Int): Int = netSdkError

    private companion object {
        const val TAG = "PlayerCommonApi"
    }
}
