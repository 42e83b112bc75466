/*
 * Wraps one user in a {"CloudUserManage": {...}} request body.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class CloudUserManageReq {
    @SerializedName("CloudUserManage")
    var cloudUserManage: CloudUserManage? = null
}
