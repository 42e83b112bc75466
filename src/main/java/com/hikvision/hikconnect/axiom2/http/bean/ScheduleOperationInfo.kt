/*
 * Plain holder for a schedule's begin and end times, both nullable strings.
 */
package com.hikvision.hikconnect.axiom2.http.bean

data class ScheduleOperationInfo(
    var beginTime: String? = null,
    var endTime: String? = null
)
