/*
 * Adds a water-leak alarm string to BaseDetectorItem, with a copy method and a mapping from that
 * string to localized yes or no text.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.DetectorContactStatusEnum
import unnamed.R

class WaterLeakItem : BaseDetectorItem() {
    var waterDetectorAlarm: String? = null

    fun copy(): WaterLeakItem {
        val newItem = WaterLeakItem()
        // The parent copies its own fields into the new instance before the subclass field is set.
        super.copy(newItem)
        newItem.waterDetectorAlarm = waterDetectorAlarm
        return newItem
    }

    fun getWaterLeakAlarm(context: Context): String? {
        // A null alarm gives null, and any value other than the yes name maps to no.
        return waterDetectorAlarm?.let {
            if (it == DetectorContactStatusEnum.yes.name) {
                context.getString(R.string.ax2_yes)
            } else {
                context.getString(R.string.detector_status_no)
            }
        }
    }
}
