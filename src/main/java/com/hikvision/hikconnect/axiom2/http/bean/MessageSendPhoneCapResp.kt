package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** Capability of the phone numbers the panel calls or texts. */
class MessageSendPhoneCapResp : BaseResponseStatusResp() {
    @SerializedName("PhoneCap")
    var phoneCap: PhoneCap? = null

    open class PhoneCap {
        var id: RangeResp? = null
        var phoneNum: RangeResp? = null
        var enabled: OptionBooleanListResp? = null
    }
}
