/*
 * Holds a user-management reply parsed by Gson and reshapes it, either into a UserPermission or
 * into a CloudUserManageReq built from part of the reply.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class CloudUserManageResp : BaseResponseStatusResp() {

    @SerializedName("CloudUserManage")
    var cloudUserManage: CloudUserManage? = null

    /**
     * Renames the JVM method so that this explicit getter does not clash with the getter Kotlin
     * generates for the property.
     */
    @JvmName("cloudUserManageOf")
    fun getCloudUserManage(): CloudUserManage? = cloudUserManage

    fun convert(user: CloudUserManage?): UserPermission {
        val userPermission = UserPermission()
        userPermission.id = user?.id
        userPermission.userType = user?.userLevel
        userPermission.userID = user?.id
        userPermission.userType = user?.userLevel
        userPermission.remotePermission = user?.remotePermission?.convert()
        return userPermission
    }

    /**
     * Copies only id, enabled, name, session info, level, salts and operate type into a fresh
     * object; if the reply is empty, every copied field is null.
     */
    fun generateReq(): CloudUserManageReq {
        val req = CloudUserManageReq()
        val cm = CloudUserManage()
        cm.id = cloudUserManage?.id
        cm.enabled = cloudUserManage?.enabled
        cm.userName = cloudUserManage?.userName
        cm.userNameSessionAuthInfo = cloudUserManage?.userNameSessionAuthInfo
        cm.userLevel = cloudUserManage?.userLevel
        cm.salt = cloudUserManage?.salt
        cm.salt2 = cloudUserManage?.salt2
        cm.userOperateType = cloudUserManage?.userOperateType
        req.cloudUserManage = cm
        return req
    }
}
