/*
 * Paged subsystem-schedule request; setId turns a non-null id into a one-item subSysIDList, and
 * null leaves it unchanged.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/**
 *@Description:  分区定时配置 配置 请求参数
 */
class SubSysTimeReq : CommonSearchByPageReq() {
    var subSysIDList: List<Int>? = null

    override fun setId(id: Int?) {
        id?.let {
            subSysIDList = mutableListOf(id)
        }
    }
}
