package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.DetectorContactStatusEnum
import unnamed.StringRes2

class WaterLeakItem : BaseDetectorItem() {
    var waterDetectorAlarm: String? = null

    fun copy(): WaterLeakItem {
        val newItem = WaterLeakItem()
        super.copy(newItem)
        newItem.waterDetectorAlarm = waterDetectorAlarm
        return newItem
    }

    /**
     * Returns null when there is no reading. Only an exact match of the yes enum name gives the
     * yes text; any other value gives no.
     */
    fun getWaterLeakAlarm(context: Context): String? {
        return waterDetectorAlarm?.let {
            if (it == DetectorContactStatusEnum.yes.name) {
                context.getString(StringRes2.ax2_yes)
            } else {
                context.getString(StringRes2.detector_status_no)
            }
        }
    }
}
