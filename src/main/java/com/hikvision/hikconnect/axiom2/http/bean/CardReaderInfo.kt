/*
 * Response carrying one card reader's configuration and state, nested under the JSON key
 * CardReader, on top of the shared status.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class CardReaderInfo: BaseResponseStatusResp() {

    @SerializedName("CardReader")
    var cardReader: CardReader? = null

    class CardReader {

        var supportLinkageSubSystemList: List<Int>? = null

        var operationMode: String? = null

        var buzzerEnabled: Boolean? = null

        var LEDEnabled: Boolean? = null

        var heartBeatInterval: Int? = null

        var exCommPacketLoss: Int? = null

        var checkTime: Int? = null

        var subSystem: List<Int>? = null

        var name: String? = null

        /**
         * When reading JSON, Gson accepts either id or cardReaderID for this field, and it writes
         * it as id. If both keys appear, the later one wins.
         */
        @SerializedName(
            value = "id",
            alternate = ["cardReaderID"]
        )
        var id: Int? = null

        var related: Boolean? = null

        var seq: String? = null

        var status: String? = null

        var faultIndicatorEnabled: Boolean? = null
    }
}
