/*
 * Paged siren-configuration search; setId turns a non-null id into a one-item sirenIDList, and
 * null changes nothing.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/**
 *@Description:  报警声配置搜索 请求参数
 */
class SirenConfigSearchByPageReq : CommonSearchByPageReq() {

    var sirenIDList: List<Int>? = null

    override fun setId(id: Int?) {
        id?.let {
            sirenIDList = mutableListOf(id)
        }
    }
}
