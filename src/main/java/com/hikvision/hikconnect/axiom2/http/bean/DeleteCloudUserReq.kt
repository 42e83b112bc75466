/*
 * Builds the body {"PatchDelete": {"mode": ..., "UserNameList": [...]}} for deleting several panel
 * users in one request.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** Deletes panel users: mode "username" names them in userNameList. */
class DeleteCloudUserReq {
    @SerializedName("PatchDelete")
    var patchDelete: PatchDelete? = null

    class PatchDelete {
        var mode: String? = null
        /**
         * Each name goes in its own {"userName": ...} object, not as a bare string.
         */
        @SerializedName("UserNameList")
        var userNameList: MutableList<UserNameInfo>? = null
    }

    class UserNameInfo {
        var userName: String? = null
    }
}
