package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * What a remote control's settings may hold; a user can be linked to remote controls only when
 * the panel reports the userID range.
 */
class RemoteCtrlModCapResp : BaseResponseStatusResp() {
    @SerializedName("RemoteCtrlModeCap")
    var remoteCtrlModeCap: RemoteCtrlModeCap? = null

    class RemoteCtrlModeCap {
        var userID: RangeResp? = null
    }
}
