package unnamed

import com.hikvision.hikconnect.http.CardUnreadMsgBean
import com.hikvision.hikconnect.sdk.pre.http.bean.cloud.CloudDeviceInfo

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

    /** The account's channels with cloud storage in use; a channel card shows their storage state. */
    @JvmField
    val cloudDevices: MutableList<CloudDeviceInfo> = ArrayList()

    /** The alarm-message summaries (the primary category), one per "<serial>_<channelNo>". */
    val unreadLiveMessage: MutableList<CardUnreadMsgBean.Summary>
        get() = primaryUnreadSummaries

    /** The video-message summaries (the secondary category), one per "<serial>_<channelNo>". */
    val unreadPlayBackMessage: MutableList<CardUnreadMsgBean.Summary>
        get() = secondaryUnreadSummaries

    /** The supplement-light mode per "<serial>-<channelNo>" under the name the channel card reads. */
    val lightMap: HashMap<String?, Any?>
        get() = supplementLightModes

    /** Device serial to (CPU use, memory use), in percent; -1 when the switch did not tell. */
    @JvmField
    val switchUsages: HashMap<String, Pair<Int, Int>> = HashMap()
}

/** The same cache under the name the channel cards give it. */
typealias CloudDeviceCache = ChannelListCache

/** The unread count of a summary as the channel card reads it. */
val CardUnreadMsgBean.Summary.unread: Int?
    get() = unreadCount
