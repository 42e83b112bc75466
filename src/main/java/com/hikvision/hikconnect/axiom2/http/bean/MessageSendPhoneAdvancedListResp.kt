package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The panel's phone slots of advanced phone sending, free ones included. */
class MessageSendPhoneAdvancedListResp : BaseResponseStatusResp() {
    @SerializedName("PhoneAdvancedList")
    var phoneList: MutableList<MessageSendPhoneAdvancedInfo>? = null
}
