package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/**
 * 变更场所模式请求实体
 */
class ChangeSiteModeRequest {
    /** 是否同意变更 */
    var agree: Boolean? = null

    /** 消息ID */
    var msgId: String? = null

    /** 场所id */
    var siteIds: List<String>? = null

    /** 模式类型 */
    var type: String? = null
}
