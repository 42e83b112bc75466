/*
 * Models a match-progress response: the top object wraps a RepeatersMatchProgress, whose MatchList
 * holds MatchInfo entries, each listing its ExtDevInfo items under the JSON key List.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class RepeatersMatchProgressResp : BaseResponseStatusResp() {
    /**
     * Gson reads the capitalized key RepeatersMatchProgress into this property.
     */
    @SerializedName("RepeatersMatchProgress")
    var repeatersMatchProgress: RepeatersMatchProgress? = null

    data class RepeatersMatchProgress(
        var status: String? = null,
        var remainingTime: Int? = null,
        @SerializedName("MatchList")
        var matchList: List<MatchInfo>? = null
    )

    data class MatchInfo(
        var id: Int? = null,
        @SerializedName("List")
        var extDevList: List<ExtDevInfo>? = null,
        var status: String? = null
    )

    data class ExtDevInfo(
        var id: Int? = null, var type: String? = null,
        var name: String? = null, var model: String? = null
    )
}
