/*
 * Holds a user type and permissionCorrect string with remote permissions.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class UserPermissionTemplate {

    var permissionCorrect: String? = null
    var remotePermission: UserPermissionResp.RemotePermission? = null
    var userType: String? = null
}
