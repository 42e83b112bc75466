package com.hikvision.hikconnect.alarmhost.axiom.model

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant.UserPermissionEnum

/** One permission row of a card or user: the permission, its label, whether it is on and whether it can be changed. */
class UserPermissionInfo(
    val permission: UserPermissionEnum,
    val name: String,
    var enabled: Boolean,
    val editable: Boolean
)
