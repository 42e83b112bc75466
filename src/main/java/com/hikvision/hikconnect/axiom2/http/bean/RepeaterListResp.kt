package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The repeaters of the panel ({"List": [{"Repeater": {...}}]}): the whole list, or one page of a
 * search (then searchID and numOfMatches tell the search and its size).
 */
class RepeaterListResp : BaseResponseStatusResp() {
    var searchID: String? = null
    var numOfMatches: Int? = null
    var List: List<Item>? = null

    class Item {
        var Repeater: RepeaterInfo? = null
    }
}
