package com.hikvision.hikconnect.msg.api.model

import unnamed.R

/**
 * Event types the message filter offers. [id] is the code the filter hands back (as text) in
 * EXTRA_SELECTED_ALARM_TYPE; [nameRes] is the label of its chip.
 */
enum class AlarmType(val id: Int, val nameRes: Int) {
    MOTION_DETECTION_ALARM(1, R.string.msg_filter_motion_detection),
    FIELD_DETECTION(2, R.string.msg_filter_field_detection),
    BODY_ALARM(3, R.string.msg_filter_body_alarm),
    LINE_DETECTION(4, R.string.msg_filter_line_detection)
}
