/*
 * Holds paging fields for a search; buildRequest sets a random dash-free search ID, position 1 and
 * page size 10, then calls the overridable setId.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import java.util.UUID

open class CommonSearchByPageReq {
    var searchID: String? = null
    var searchResultPosition: Int? = null
    var maxResults: Int? = null

    open fun setId(id: Int?){}

    fun buildRequest(id: Int?) : CommonSearchByPageReq{
        init()
        setId(id)
        return this
    }

    fun init (){
        searchID = UUID.randomUUID().toString().replace("-", "")
        searchResultPosition = 1
        maxResults = 10
    }
}
