package unnamed

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx

/**
 * The alarm a notification wanted shown, kept for the detail screen when its intent arrives without it
 * (see MessageDetailActivity); the defaults are those of the detail screen's intent.
 */
object PendingAlarmState {
    @JvmField
    var alarmInfo: AlarmLogInfoEx? = null
    @JvmField
    var flag: Int = 1
    @JvmField
    var pyroMessage: Boolean = false
}
