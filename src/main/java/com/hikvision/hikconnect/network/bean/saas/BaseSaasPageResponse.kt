package com.hikvision.hikconnect.network.bean.saas

/** A SaaS server reply carrying one page of rows. */
class BaseSaasPageResponse<T> : BaseRespSaaS() {
    var data: Page<T>? = null

    class Page<T> {
        var total: Int = 0
        var page: Int = 0
        var pageSize: Int = 0
        var rows: List<T>? = null
    }
}
