package unnamed

import com.hikvision.hikconnect.http.CardUnreadMsgBean

/**
 * What the channel list loads beside the devices and shows on the cards, kept for the whole app session:
 * the unread message summaries of the two card categories, the supplement-light mode per "<serial>-<channelNo>",
 * the alarm status per device serial (1 closed, 2 open) and the CPU / memory use of cloud network switches.
 */
object ChannelListCache {
    @JvmField
    val primaryUnreadSummaries: MutableList<CardUnreadMsgBean.Summary> = ArrayList()

    @JvmField
    val secondaryUnreadSummaries: MutableList<CardUnreadMsgBean.Summary> = ArrayList()

    @JvmField
    val supplementLightModes: HashMap<String?, Any?> = HashMap()

    @JvmField
    val alarmStatuses: HashMap<String, Int> = HashMap()

    /** Device serial to (CPU use, memory use), in percent; -1 when the switch did not tell. */
    @JvmField
    val switchUsages: HashMap<String, Pair<Int, Int>> = HashMap()
}
