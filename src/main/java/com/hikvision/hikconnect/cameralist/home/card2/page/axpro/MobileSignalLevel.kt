/*
 * Picks the drawable for a mobile signal strength icon. fromLevel maps null, zero and negative
 * values to LEVEL_0, and every value of 3 or more, other than 4 and 5, to LEVEL_3.
 */
package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import unnamed.R

enum class MobileSignalLevel(val resId: Int) {

    // 0,1,2,3 ~ 5
    LEVEL_0(R.drawable.ic_info_signal_strength_0),
    LEVEL_1(R.drawable.ic_info_signal_strength_1),
    LEVEL_2(R.drawable.ic_info_signal_strength_2),
    LEVEL_3(R.drawable.ic_info_signal_strength_3),
    LEVEL_4(R.drawable.ic_info_signal_strength_4),
    LEVEL_5(R.drawable.ic_info_signal_strength_5), ;

    companion object {
        fun fromLevel(level: Int?): MobileSignalLevel {
            return when {
                level == null -> LEVEL_0
                level == 5 -> LEVEL_5
                level == 4 -> LEVEL_4
                // Because 5 and 4 are matched first, 3 and anything above 5 land here; for
                // example, 8 gives LEVEL_3.
                level >= 3 -> LEVEL_3
                level == 2 -> LEVEL_2
                level == 1 -> LEVEL_1
                else -> LEVEL_0
            }
        }
    }
}
