package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** The advanced settings of one phone number a panel calls or texts on events. */
class MessageSendPhoneAdvancedInfo {
    var PhoneAdvanced: PhoneAdvancedCfg? = null

    class PhoneAdvancedCfg {
        var id: Int? = null
        var phoneNum: String? = null
        var Call: CallCfg? = null
        var Message: MessageCfg? = null
    }

    class CallCfg {
        var enabled: Boolean? = null
        var callTimes: Int? = null
    }

    class MessageCfg {
        var enabled: Boolean? = null
    }
}
