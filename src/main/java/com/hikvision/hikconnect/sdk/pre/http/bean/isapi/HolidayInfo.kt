package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** One holiday of an alarm panel's holiday schedule; date is the text the list shows. */
class HolidayInfo {
    var date: String? = null
}
