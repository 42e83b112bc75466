package com.hikvision.hikconnect.msg.api.filter

/**
 * A day of the filter, as "MM-dd" text; the page matches the incoming day by this text.
 */
class HcFilterDateBean : HcFilterBean() {
    var date: String? = null
}
