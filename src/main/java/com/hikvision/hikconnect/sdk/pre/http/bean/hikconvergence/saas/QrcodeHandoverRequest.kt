package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/**
 * 二维码交接请求实体
 */
class QrcodeHandoverRequest {
    /** 用户账号 */
    var account: String? = null

    /** 交接记录id */
    var handoverId: String? = null

    /** 交接操作类型 */
    var type: Int? = null
}
