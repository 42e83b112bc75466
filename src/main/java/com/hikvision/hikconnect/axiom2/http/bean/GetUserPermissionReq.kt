package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** A permission lookup by user name and user type ("Administrator" / "Operator"). */
class GetUserPermissionReq {
    @SerializedName("GetUserPermissionByUserName")
    var getUserPermissionByUserName: GetUserPermissionByUserName? = null

    class GetUserPermissionByUserName {
        var userName: String? = null
        var userType: String? = null
    }
}
