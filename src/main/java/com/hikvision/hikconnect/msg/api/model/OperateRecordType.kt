/*
 * Maps operation-record type strings to a localized description and an icon; both lookups scan
 * every constant in order and match the exact, case-sensitive string, such as "Live View" with its
 * space.
 */
package com.hikvision.hikconnect.msg.api.model

import android.content.Context
import unnamed.R

/**
 * Description:操作记录类型<br/>
 */
enum class OperateRecordType(private val type: String, private val desc: Int, val iconRes: Int) {
    CONFIGURATION(
        "Configuration",
        R.string.parameter_config_permission,
        R.drawable.ic_msg_common_remote_configuration
    ),
    LIVE_VIEW(
        "Live View",
        R.string.preview_channel,
        R.drawable.ic_msg_common_camera

    ),
    PLAY_BACK(
        "Playback",
        R.string.live_playback,
        R.drawable.ic_msg_common_playback
    ),
    ARMING(
        "Arming",
        R.string.action_arm,
        R.drawable.ic_msg_common_protection
    ),
    DISARMING(
        "Disarming",
        R.string.host_disarming,
        R.drawable.ic_msg_common_removal
    );

    companion object {
        /**
         * Returns an empty string when nothing matches, for example for "live view".
         */
        fun getLogDesc(context: Context, type: String): String {
            OperateRecordType.values().forEach {
                if (it.type == type) return context.getString(it.desc)
            }
            return ""
        }

        /**
         * Unmatched types fall back to the camera icon, the one LIVE_VIEW also uses.
         */
        fun getIconDes(type: String): Int {
            OperateRecordType.values().forEach {
                if (it.type == type) return it.iconRes
            }
            return R.drawable.ic_msg_common_camera
        }
    }

}
