package com.hikvision.hikconnect.axiom2.setting.communication.push.model

/** The kinds of events a push target (cloud, ARC, phone) can be told about. */
enum class PushItemTypeEnum {
    SMART_ALARM,
    ZONE_STATUS,
    EXT_DEV_STATUS,
    PANEL_STATUS,
    FIRE_ALARM,
    GAS_ALARM,
    MEDICAL_ALARM,
    EMERGENCY_ALARM,
    PANEL_TAMPER,
    EXT_DEVICE_TAMPER,
    PANEL_OPERATION,
    SYSTEM_STATUS,
    LIFE_SECURITY,
    ZONE_ALARM_TAMPER,
    PANEL_POWER_STATUS,
    PANEL_COMMUNICATE_STATUS,
    ARC_DISCONNECT_REPORT,
    ARC_DISCONNECT_REPORT_DELAY_TIME,
    PIRCAM_GIF,
    VIDEO_CLIPS
}
