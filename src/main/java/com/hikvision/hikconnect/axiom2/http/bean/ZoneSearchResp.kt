package com.hikvision.hikconnect.axiom2.http.bean

/**
 * One page of a zone status search: {"ZoneSearch": {"searchID", "responseStatusStrg", "numOfMatches",
 * "totalMatches", "ZoneList": [{"Zone": {...}}]}}; responseStatusStrg "MORE" tells more pages follow.
 */
class ZoneSearchResp : BaseResponseStatusResp() {
    var ZoneSearch: Search? = null

    class Search {
        var searchID: String? = null
        var responseStatusStrg: String? = null
        var numOfMatches: Int? = null
        var totalMatches: Int? = null
        var ZoneList: List<AlarmHostStatusResp.ZoneItem>? = null
    }
}
