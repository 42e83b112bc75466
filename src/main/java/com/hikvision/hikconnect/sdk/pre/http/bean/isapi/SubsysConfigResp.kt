/*
 * Wraps a panel's subsystem configuration list under the key List; each entry is a
 * SubsysConfigItem.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** The panel's subsystem configuration list. */
class SubsysConfigResp : BaseResponseStatusResp() {
    val List: List<SubsysConfigItem>? = null
}
