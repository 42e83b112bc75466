package com.hikvision.hikconnect.routertemp.api.model.nvrarm

/**
 * 设备（NVR）布防状态模型：包含设备序列号 + 是否失效 + 通道布防状态列表
 */
class NVRDeviceArmState(
    val deviceSerial: String,
    var invalid: Boolean,
    val channelArmState: List<NVRChannelArmState>
) {

    /**
     * 通道布防状态模型：通道号 + 状态
     */
    data class NVRChannelArmState(
        val channel: Int,
        val state: NVRArmState
    )
}
