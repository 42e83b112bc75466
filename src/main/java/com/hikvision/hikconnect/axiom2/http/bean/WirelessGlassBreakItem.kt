package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class WirelessGlassBreakItem : BaseDetectorItem() {

    /** The glass-break detection is on; its sensitivity is the gear (a number) or else the level. */
    var glassBreakSensitivityEnabled: Boolean? = null
    var glassBreakSensitivityGear: Int? = null
    var glassBreakSensitivityLevel: String? = null

    /** The external inputs (contacts) wired to the detector, at most two with rows. */
    var inputList: List<MagneticContactItem.InputListItem>? = null

    /** The glass-break sensitivity as shown: the gear number when the device has gears, else the level's label. */
    fun getGlassBreakSensitivityDesc(context: Context?): String =
        glassBreakSensitivityGear?.toString()
            ?: SensitivityLevelEnum.getTypeDesc(context, glassBreakSensitivityLevel)

    fun copy(): WirelessGlassBreakItem {
        val item = WirelessGlassBreakItem()
        super.copy(item)
        item.glassBreakSensitivityEnabled = glassBreakSensitivityEnabled
        item.glassBreakSensitivityGear = glassBreakSensitivityGear
        item.glassBreakSensitivityLevel = glassBreakSensitivityLevel
        item.inputList = inputList
        return item
    }
}
