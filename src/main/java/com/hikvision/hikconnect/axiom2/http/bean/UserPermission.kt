package com.hikvision.hikconnect.axiom2.http.bean

/**
 * One user's permissions (the UserPermission object of the user permission list): what the user
 * may do remotely (app) and locally (keypad).
 */
class UserPermission {
    var id: Int? = null
    var userID: Int? = null
    var userType: String? = null
    var remotePermission: RemotePermission? = null
    var localPermission: RemotePermission? = null
}
