package com.hikvision.hikconnect.routertemp.api.model.share

/**
 * The sharing permissions of an AX PRO panel's cloud user, as the share pages read and send them:
 * whether they were read, the user, the panel's subsystems and the permissions given.
 */
class AX2ShareInfo {
    var success: Boolean = false
    var userId: Int? = null
    var subSystemArr: MutableList<SubsysLink>? = null
    var axSharePermissonDic: AX2Permission? = null

    /** The user permissions (arm, disarm ...) and the notices the user gets, and the subsystems linked. */
    class AX2Permission {
        var userPER: MutableList<PermissionType>? = null
        var noticePER: MutableList<PermissionType>? = null
        var subSysLinkage: MutableList<SubsysLink>? = null
    }

    /** One permission by its code: status 1 when given. */
    class PermissionType(var type: Int, var status: Int)

    /** One subsystem by name and ID (-1 stands for all of them). */
    class SubsysLink(var name: String?, var ID: Int?)
}
