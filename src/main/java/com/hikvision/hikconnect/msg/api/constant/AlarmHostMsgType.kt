package com.hikvision.hikconnect.msg.api.constant

import unnamed.HostMsgIcons
import unnamed.HostMsgStrings

/**
 * Each restore code is its event code plus 20: ALARM 11 maps to 31, ERROR 12 to 32, OPERATE 13 to
 * 33.
 */
enum class AlarmHostMsgType(
    val resId: Int,
    val type: Int,
    val imgResId: Int
) {
    ALARM(HostMsgStrings.host_alarm, 11, HostMsgIcons.icon_alarm),
    ALARM_RESTORE(HostMsgStrings.host_msg_alarm_restore, 31, HostMsgIcons.icon_alarm_re),
    ERROR(HostMsgStrings.host_msg_error, 12, HostMsgIcons.icon_abnormal_failure),
    ERROR_RESTORE(HostMsgStrings.host_msg_error_restore, 32, HostMsgIcons.icon_normal),
    OPERATE(HostMsgStrings.host_msg_operate, 13, HostMsgIcons.icon_operating),
    /**
     * Shares the operating icon with OPERATE.
     */
    OPERATE_RESTORE(HostMsgStrings.host_msg_operate_restore, 33, HostMsgIcons.icon_operating);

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
