/*
 * Wraps a panel's subsystem list; each SubSysItem holds one SubSysStatusResp under the key SubSys.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** The panel's subsystem status list. */
class SubSystemResp : BaseResponseStatusResp() {
    val SubSysList: List<SubSysItem>? = null

    class SubSysItem {
        var SubSys: SubSysStatusResp = SubSysStatusResp()
    }
}
