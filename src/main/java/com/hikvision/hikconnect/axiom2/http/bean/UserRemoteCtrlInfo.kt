/*
 * Wraps one optional UserRemoteCtrl, left null when not set.
 */
package com.hikvision.hikconnect.axiom2.http.bean

data class UserRemoteCtrlInfo(
    var remoteCtrl: UserRemoteCtrl? = null
)
