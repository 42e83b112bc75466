package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/*
 * The legacy Axiom panel's capability answers, as the main screen caches them (CardCapCache) by
 * panel serial. Each answer wraps the capability under the name the panel gives it.
 */

/** {"RepeaterCap": {...}}: what a repeater's settings take. */
class RepeaterCapabilityResp : BaseResponseStatusResp() {
    var RepeaterCap: RepeaterCapResp? = null
}

typealias RepeaterCapResp = com.hikvision.hikconnect.axiom2.http.bean.RepeaterCapResp

/** {"SirenCap": {...}}: what a siren's settings take. */
class SirenCapabilityResp : BaseResponseStatusResp() {
    var SirenCap: SirenCapResp? = null
}

typealias SirenCapResp = com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp.Cap

/** The output module capability, inside OutputModuleCapabilityResp. */
class OutputModuleCapResp

/** The zones' capability, cached whole. */
class ZoneCapResp : BaseResponseStatusResp()

/** {"OutputCap": {...}}: the outputs' id and name ranges. */
class OutputCapResp : BaseResponseStatusResp() {
    var OutputCap: OutputCapInfo? = null
}

typealias OutputCapInfo = com.hikvision.hikconnect.axiom2.http.bean.OutputCapResp

/** {"RemoteCtrlCap": {...}}: what a keyfob's settings take. */
class RemoteCtrlCapResp : BaseResponseStatusResp() {
    var RemoteCtrlCap: RemoteCtrlCapInfo? = null
}

class RemoteCtrlCapInfo

/* The setting screen's answers: the Axiom2 beans of the same requests. */
typealias AdvanceConfigCapResp = com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigCapResp

typealias HostConfigCapResp = com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp

typealias NetworkCapResp = com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp

typealias UserPermissionListResp = com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp

/** The panel's security capability (the setting screen's security rows). */
class SecurityCapResp : BaseResponseStatusResp()

/** The panel's users. */
class UserList : BaseResponseStatusResp()
