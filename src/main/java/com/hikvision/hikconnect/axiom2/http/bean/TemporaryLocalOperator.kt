/*
 * Data class whose fields all default to null, so a value absent from the source stays null, and
 * equals, hashCode and copy come generated.
 */
package com.hikvision.hikconnect.axiom2.http.bean

data class TemporaryLocalOperator(var enabled: Boolean? = null,
                                  var scheduledOperationList: MutableList<ScheduleOperationInfo>? = null,
                                  var validPeriodStatus: String? = null,
                                  var remainingValidTime: Int? = null) {
}
