package com.hikvision.hikconnect.devicesetting.holder.common

/** The kinds of rows on the device settings screen; each holder class names its kind with SettingHolderType. */
enum class SettingType {
    TYPE_DOOR_OPEN,
    TYPE_DOUBLE_FILL_LIGHT,
    TYPE_DVR_FACE_MANAGE,
    TYPE_ENTRANCE_MODIFY_PASSWORD,
    TYPE_INDICATOR_LIGHT,
    TYPE_INFRARED,
    TYPE_INTELLIGENT_DETECTION,
    TYPE_AGENCY_DOOR_OPEN,
    TYPE_AGENCY_ENTRANCE_MODIFY_PASSWORD,
    TYPE_AGENCY_IPC_LINK,
    TYPE_AGENCY_STORAGE_VERSION,
    TYPE_CONSUMPTION_MODE,
    TYPE_VOICE_PROMPT,
    TYPE_DEVICE_LANGUAGE,
    TYPE_CLOUD_PLAN,
    TYPE_CALL_NO_DISTURB
}
