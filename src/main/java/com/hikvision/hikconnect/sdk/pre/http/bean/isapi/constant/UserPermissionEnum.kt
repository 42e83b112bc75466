package com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant

/** A panel user's permission, as the Axiom2 module has it. */
typealias UserPermissionEnum = com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum
