/*
 * Bundles company and group ids with page number and page size; every field is nullable and
 * mutable.
 */
package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

data class SiteDeviceListReq(
    var companyId:String?,
    var groupId:String?,
    var page:Int?,
    var pageSize:Int?
)
