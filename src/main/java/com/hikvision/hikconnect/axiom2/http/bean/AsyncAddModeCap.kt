/*
 * Capability response that adds range fields, option lists and receiver-module entries to the base
 * status fields, and each stays null when its key is absent.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class AsyncAddModeCap : BaseResponseStatusResp() {
    var sequence: RangeResp? = null
    var mode: OptionListResp? = null
    var userID: RangeResp? = null
    var keypadAddress: OptionNumberListResp? = null
    var deviceType: OptionListResp? = null
    var totalRecvModuleInfoList: List<TotalRecvModuleInfoResp>? = null
    var wirelessRecvAddress: OptionNumberListResp? = null
}
