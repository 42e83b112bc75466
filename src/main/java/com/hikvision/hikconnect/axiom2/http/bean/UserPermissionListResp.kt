package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The permissions of every panel user: one UserPermission per user, found by its userID. */
class UserPermissionListResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var list: List<UserPermission>? = null
}
