/*
 * Adds to the paged search request an optional list of device entries, each a nullable type, ID
 * and status.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class UpgradeStatusReq : CommonSearchByPageReq() {
    var devInfoCond : MutableList<ExDeviceInfo>? = null  //指定设备信息
    data class ExDeviceInfo(var moduleType: String? = null,
                            var moduleID: Int? = null,
                            var status: String? = null)
}
