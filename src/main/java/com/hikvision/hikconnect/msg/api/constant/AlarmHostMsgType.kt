/*
 * Lists alarm host push message kinds, each with a display string resource, a numeric type code
 * and an icon. Alarm, error and operate use codes 11, 12 and 13, and their restore kinds add 20,
 * giving 31, 32 and 33. Both operate kinds share one icon.
 */
package com.hikvision.hikconnect.msg.api.constant

import unnamed.R

enum class AlarmHostMsgType(
    val resId: Int,
    val type: Int,
    val imgResId: Int
) {
    ALARM(R.string.host_alarm, 11, R.drawable.icon_alarm),
    ALARM_RESTORE(R.string.host_msg_alarm_restore, 31, R.drawable.icon_alarm_re),
    ERROR(R.string.host_msg_error, 12, R.drawable.icon_abnormal_failure),
    ERROR_RESTORE(R.string.host_msg_error_restore, 32, R.drawable.icon_normal),
    OPERATE(R.string.host_msg_operate, 13, R.drawable.icon_operating),
    OPERATE_RESTORE(R.string.host_msg_operate_restore, 33, R.drawable.icon_operating);

    companion object {
        @JvmStatic
        fun getType(pushMsgType: String?): AlarmHostMsgType? {
            for (type in values()) {
                if (type.type.toString() == pushMsgType) {
                    return type
                }
            }
            return null
        }

        @JvmStatic
        fun getType(msgType: Int): AlarmHostMsgType? {
            for (type in values()) {
                if (type.type == msgType) {
                    return type
                }
            }
            return null
        }
    }
}
