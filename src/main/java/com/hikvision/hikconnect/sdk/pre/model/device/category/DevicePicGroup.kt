package com.hikvision.hikconnect.sdk.pre.model.device.category

import unnamed.R

/**
 * The pictures that several device models share: the small list icon, the large icon (add-device
 * result, search result) and the picture of the device detail page.
 */
enum class DevicePicGroup(
    val drawable1ResId: Int,
    val drawable2ResId: Int = drawable1ResId,
    val detailDrawableResId: Int = drawable2ResId
) {
    ALARM_HOST(R.drawable.rn_device_alarm_host, R.drawable.icon_home_logo_alarm_host2),
    DVR(R.drawable.rn_device_dvr, R.drawable.home_dvr_card),
    INDOOR_STATION(R.drawable.rn_device_visual_intercom, R.drawable.icon_home_indoor_machine),
    EXTERNAL_UNIT(R.drawable.rn_device_visual_intercom, R.drawable.icon_home_logo_ds_kv8x13),
    ENTRANCE_DOOR(R.drawable.rn_device_accesscontrol),
    DOORBELL(R.drawable.rn_device_doorbell, R.drawable.icon_home_logo_ds_kb8),
    CLOUD_NET_SWITCH(R.drawable.rn_device_switch),
    W2S(R.drawable.rn_device_w2s),
    IPC(R.drawable.rn_device_ipc),
    YS_LC1(R.drawable.rn_device_ipc),
    PYRONIX(R.drawable.rn_device_alarm_host),
    ALARM_BOX(R.drawable.rn_device_alarm_box),
    CHIME(R.drawable.rn_device_doorbell),
    ANTI_FALL_RADAR(R.drawable.rn_device_line_radar),
    OTHER(R.drawable.icon_device_universal)
}
