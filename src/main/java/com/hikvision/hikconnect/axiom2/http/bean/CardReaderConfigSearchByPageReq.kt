/*
 * Paged card reader search narrowed to a single reader id.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class CardReaderConfigSearchByPageReq: CommonSearchByPageReq() {
    var cardReaderIDList: List<Int>? = null
    /**
     * A null id leaves the list unchanged; any other id replaces it with exactly that one id.
     */
    override fun setId(id: Int?) {
        if (id != null) {
            cardReaderIDList = mutableListOf(id)
        }
    }
}
