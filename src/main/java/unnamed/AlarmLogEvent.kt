package unnamed

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx

/** Posted on the EventBus when an alarm log changed (read, checked ...): open detail screens take the new copy. */
class AlarmLogEvent(val alarmInfo: AlarmLogInfoEx)
