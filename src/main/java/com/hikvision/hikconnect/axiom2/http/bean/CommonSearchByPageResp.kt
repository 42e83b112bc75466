/*
 * Paged search reply: match totals plus one page of typed results, with the base status fields.
 */
package com.hikvision.hikconnect.axiom2.http.bean

open class CommonSearchByPageResp<T> : BaseResponseStatusResp(){

    var responseStatus: String? = null
    var totalMatches: Int? = null
    var numOfMatches: Int? = null
    var matchResults: List<T>? = null

}
