package unnamed

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo

/** The SaaS messages the message tab holds in memory, their unread count and the selected tab. */
object SaasMessageCache {
    @JvmField
    var unreadCount: Int = 0

    @JvmField
    val saasMessages: ArrayList<SaasMessageInfo> = ArrayList()

    @JvmField
    var tabIndex: Int = 0
}
