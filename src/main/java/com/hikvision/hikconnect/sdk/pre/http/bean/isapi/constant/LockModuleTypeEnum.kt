package com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant

/** The kinds of module a panel can lock; the name is the value the panel uses. */
enum class LockModuleTypeEnum {
    keypad,
    cardReader
}
