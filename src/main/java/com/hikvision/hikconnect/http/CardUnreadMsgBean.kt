package com.hikvision.hikconnect.http

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The unread message counts of one message category, one summary per device. */
class CardUnreadMsgBean : BaseRespV3() {
    @JvmField
    var summaries: List<Summary>? = null

    class Summary {
        @JvmField
        var deviceSerial: String? = null

        @JvmField
        var unreadCount: Int = 0
    }
}
