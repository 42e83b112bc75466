/*
 * Pairs an optional numeric id with an optional name.
 */
package com.hikvision.hikconnect.axiom2.http.bean

data class UserRemoteCtrl(
    var id: Int? = null,
    var name: String? = null
)
