/*
 * Status response that parses the SendARCCap key into a SendARCCap capability model.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class SendARCCapResp : BaseResponseStatusResp() {

    @SerializedName("SendARCCap")
    var sendARCCap: SendARCCap? = null

}
