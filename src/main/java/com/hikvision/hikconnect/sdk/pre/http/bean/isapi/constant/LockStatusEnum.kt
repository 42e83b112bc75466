package com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant

/** A module's lock status; the name is the value the panel uses. */
enum class LockStatusEnum {
    lock,
    unlock
}
