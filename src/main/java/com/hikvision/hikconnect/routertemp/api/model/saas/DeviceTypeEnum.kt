package com.hikvision.hikconnect.routertemp.api.model.saas

/**
 * Entries carry no explicit code: type, the code a DeviceTypeCount carries, is the ordinal.
 */
enum class DeviceTypeEnum {
    ENCODING_DEVICE,
    ALARM_HOST_DEVICE,
    ACCESS_CONTROL_DEVICE,
    VIDEO_INTERCOM_DEVICE,
    DOORBELL_DEVICE,
    CLOUD_BOX,
    NETWORK_SWITCH,       //交换机
    RADAR_DEVICE        //雷达
    ;

    val type: Int
        get() = ordinal
}
