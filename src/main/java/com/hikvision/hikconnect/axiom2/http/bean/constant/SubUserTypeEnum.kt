package com.hikvision.hikconnect.axiom2.http.bean.constant

/** The kinds of user another user may be allowed to manage (the panel's userOfModifyUserPermission list). */
enum class SubUserTypeEnum {
    localOperator
}
