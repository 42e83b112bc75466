/*
 * Gson response model that adds a RepeatersMatchResult object, holding an operation result string
 * and a time, to the base status fields.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class RepeatersMatchResultResp : BaseResponseStatusResp() {

    @SerializedName("RepeatersMatchResult")
    var repeatersMatchResult: RepeatersMatchResult? = null

    data class RepeatersMatchResult(
        var operRes: String? = null,
        var time: Int? = null,
    )

}
