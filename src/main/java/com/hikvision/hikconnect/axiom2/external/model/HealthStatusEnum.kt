/*
 * Maps the device's health status names to display string resources and looks statuses up by
 * exact, case-sensitive name.
 */
package com.hikvision.hikconnect.axiom2.external.model

import android.content.Context
import unnamed.R

enum class HealthStatusEnum(val strId: Int) {

    normal(R.string.status_normal),

    alarm(R.string.host_alarm),

    fault(R.string.zone_status_breakdown),

    shorted(R.string.ax2_shorted);

    companion object {
        @JvmStatic
        fun getType(type:String?):HealthStatusEnum?{
            return values().find { it.name == type }
        }

        @JvmStatic
        fun getTypeDesc(context: Context?,type:String?):String{
            // An unknown type falls through to the raw type text, so an unmatched name is shown
            // as-is and a null type becomes empty.
            val firstOrNull = values().firstOrNull { it.name == type }
            // a known status without a context yields an empty description
            val desc = if (firstOrNull != null) context?.getString(firstOrNull.strId) else type
            return desc ?: ""
        }
    }


}
