/*
 * Wraps one SubSysInfo under the JSON key "SubSys" in a list.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class SubSysListItem {
    var SubSys: SubSysInfo? = null
}
