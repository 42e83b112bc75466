package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** One phone slot of the panel's advanced phone sending: the numbers it calls or texts on events. */
class MessageSendPhoneAdvancedInfo {
    @SerializedName("PhoneAdvanced")
    var phoneAdvanced: PhoneAdvanced? = null

    class PhoneAdvanced {
        var id: Int? = null
        /** The number of the slot; empty when the slot is free. */
        var numbers: String? = null
    }
}
