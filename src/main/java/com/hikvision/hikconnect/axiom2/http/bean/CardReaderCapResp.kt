/*
 * Capability response for card readers. The nested CardReaderCap holds option lists and ranges
 * whose names mirror the CardReaderInfo fields, plus nullable flags for signal test and find-me
 * support.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class CardReaderCapResp: BaseResponseStatusResp() {

    /**
     * Gson maps this field to the JSON key CardReaderCap.
     */
    @SerializedName("CardReaderCap")
    var cardReaderCap: CardReaderCap? = null

    class CardReaderCap {

        var operationMode: OptionListResp? = null

        /**
         * Unlike LEDEnabled, buzzerEnabled and related arrive as plain strings rather than as
         * option lists.
         */
        var buzzerEnabled: String? = null

        var LEDEnabled: OptionBooleanListResp? = null

        var heartBeatInterval: OptionNumberListResp? = null

        var checkTime: RangeResp? = null

        var isSupportSignalTest: Boolean? = null

        var isSupportFindMe: Boolean? = null

        var id: RangeResp? = null

        var name: RangeResp? = null

        var related: String? = null

        var method: OptionListResp? = null

        var subSystem: RangeResp? = null

        var subSystemNo: RangeResp? = null

        var seq: RangeResp? = null

        var faultIndicatorEnabled: OptionBooleanListResp? = null

        var exCommPacketLoss: RangeResp? = null
    }
}
