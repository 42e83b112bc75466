/*
 * Registers gateway-box sub-device support with the player. initPlayer installs a pair provider on
 * the play UI service. It also maps AgencyDeviceInfoEx and AgencyCameraInfoEx to their gateway-box
 * converters on the builder. The nested provider resolves a serial and channel to stored device
 * and camera records and returns their extension objects as a pair.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.data.AgencyCameraInfoEx
import com.hikvision.hikconnect.gateway.box.data.AgencyDeviceInfoEx
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyCameraInfo
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.gateway.box.stream.converter.GatewayBoxCameraConverter
import com.hikvision.hikconnect.gateway.box.stream.converter.GatewayBoxDeviceConverter
import com.hikvision.hikconnect.playui.arouter.api.IPlayUICommonApi
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IGatewayBoxPlayerInit
import com.hikvision.hikconnect.ysplayer.api.model.init.PlayerBuilder
import unnamed.AgencyDeviceQuery
import unnamed.CameraChannel
import unnamed.CameraInfoLocalQuery
import unnamed.DeviceInfo3
import unnamed.PairProvider

@Route(path = "/gatewayBoxPlayer/Component")
class GatewayBoxPlayerInit : IGatewayBoxPlayerInit {

    /**
     * Does nothing; all the setup happens in initPlayer.
     */
    override fun init(context: Context?) {

    }

    override fun initPlayer(builder: PlayerBuilder) {
        // 设置devicePairProvider，返回对应的摄像机信息
        val activityRouter = ARouter.getInstance().navigation(IPlayUICommonApi::class.java)
        activityRouter.setDevicePairProvider(DevicePairProvider())
        // 设备信息转换和摄像机信息转换
        builder.addDeviceConverter(AgencyDeviceInfoEx::class.java, GatewayBoxDeviceConverter())
        builder.addCameraConverter(AgencyCameraInfoEx::class.java, GatewayBoxCameraConverter())
    }

    class DevicePairProvider : PairProvider {

        // 根据设备序列号和通道号获取对应的摄像机信息，将这些信息做一次封装
        override fun getDevicePair(deviceSerial: String, channel: Int): Pair<DeviceInfo3, CameraChannel>? {
            val agencyDevice = AgencyDeviceQuery(deviceSerial).local() as AgencyDeviceInfo?

            val deviceExt = agencyDevice?.agencyDeviceInfoEx

            val agencyCamera = CameraInfoLocalQuery(deviceSerial, channel).local() as AgencyCameraInfo?

            val cameraExt = agencyCamera?.agencyCameraInfoEx
            // A pair is returned only when both extensions exist. For example, a known device with
            // no stored record for channel 3 gives null for that channel.
            return if (deviceExt != null && cameraExt != null) {
                Pair(deviceExt, cameraExt)
            } else {
                null
            }
        }

    }
}
