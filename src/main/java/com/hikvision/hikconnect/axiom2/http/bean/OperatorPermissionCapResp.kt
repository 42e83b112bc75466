package com.hikvision.hikconnect.axiom2.http.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The permissions an operator user may be given (the operator's UserPermissionCap): the user type
 * an operator is created with, and the local / remote permission capabilities, shaped as the
 * administrator's (AdminPermissionCapResp.RemotePermissionCap).
 */
@Root(name = "UserPermissionCap", strict = false)
class OperatorPermissionCapResp : IsapiData {

    @field:Element(name = "userType", required = false)
    @get:JvmName("userTypeValue")
    var userType: OptValue? = null

    @field:Element(name = "localPermissionCap", required = false)
    var localPermissionCap: AdminPermissionCapResp.RemotePermissionCap? = null

    @field:Element(name = "remotePermissionCap", required = false)
    var remotePermissionCap: AdminPermissionCapResp.RemotePermissionCap? = null

    @field:Element(name = "remotePermission", required = false)
    var remotePermission: AdminPermissionCapResp.RemotePermissionCap? = null

    /** The local permissions a single-keypad operator may be given. */
    @field:Element(name = "singleKeypadCap", required = false)
    var singleKeypadCap: AdminPermissionCapResp.RemotePermissionCap? = null

    /** The local permissions a temporary local operator may be given. */
    @field:Element(name = "temporaryLocalCap", required = false)
    var temporaryLocalCap: AdminPermissionCapResp.RemotePermissionCap? = null

    /** The user type an operator is saved with (its value, e.g. "operator"). */
    fun getUserType(): OptValue? = userType
}
