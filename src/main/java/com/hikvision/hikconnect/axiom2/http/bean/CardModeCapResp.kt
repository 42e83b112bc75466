/*
 * Capability response listing the allowed values for card mode settings, nested under a CardMode
 * key.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class CardModeCapResp: BaseResponseStatusResp() {
    /**
     * Gson reads and writes this field under the capitalised JSON key CardMode.
     */
    @SerializedName("CardMode")
    var cardMode: CardMode? = null

    class CardMode {

        var keypadAddress: OptionNumberListResp? = null

        var mode: OptionListResp? = null

        var userID: RangeResp? = null

        var wirelessRecvAddress: OptionNumberListResp? = null
    }
}
