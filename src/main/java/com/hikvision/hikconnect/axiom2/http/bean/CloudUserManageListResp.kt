package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The panel's user list: {"List": [{"CloudUserManage": {...}}, ...]}. */
class CloudUserManageListResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var userList: MutableList<CloudUserManageResp>? = null

    fun getList(): MutableList<CloudUserManageResp>? = userList
}
