package com.hikvision.hikconnect.axiom2.http.bean

class RepeaterConfigSearchByPageReq : CommonSearchByPageReq() {

    // use single id to instead of list
    // see setId
    var repeaterIDList: List<Int>? = null

    /**
     * A null id keeps the current list. Any other id replaces it with a one-element list.
     */
    override fun setId(id: Int?) {
        if (id != null) {
            repeaterIDList = mutableListOf(id)
        }
    }
}
