package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The panel's user list: {"List": [{"CloudUserManage": {...}}, ...]}. */
class CloudUserManageListResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var userList: MutableList<CloudUserManageResp>? = null

    fun getList(): MutableList<CloudUserManageResp>? = userList

    /** The users (the same list as userList). */
    val list: MutableList<CloudUserManageResp>?
        @JvmName("listOf") get() = userList

    /** A new nonce the panel hands out with the list, if any. */
    var nonce: String? = null
}
