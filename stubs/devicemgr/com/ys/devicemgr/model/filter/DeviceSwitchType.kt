// Stands in for the maker's device-manager library (com.ys.devicemgr): the switches a device has.
package com.ys.devicemgr.model.filter

enum class DeviceSwitchType {
    LIGHT,
    INFRARED_LIGHT,
    ALARM_REMIND_MODE,
    LIGHT_LINKAGE,
    ALARM_LIGHT,
    LIGHT_FLASH,
    // The siren (the audible alarm) of a camera.
    SIREN,
}
