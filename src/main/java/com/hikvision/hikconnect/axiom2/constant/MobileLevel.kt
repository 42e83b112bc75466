/*
 * Each constant's ordinal equals the signal level it shows, so values()[level] gives the icon for
 * levels 0-5 and throws for any other index.
 */
package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The mobile signal icon of a signal level 0-5. */
enum class MobileLevel(val resId: Int) {
    /**
     * Keep this declaration order, because reordering would pair levels with the wrong icons.
     */
    LEVEL_0(R.drawable.ic_info_signal_strength_0),
    LEVEL_1(R.drawable.ic_info_signal_strength_1),
    LEVEL_2(R.drawable.ic_info_signal_strength_2),
    LEVEL_3(R.drawable.ic_info_signal_strength_3),
    LEVEL_4(R.drawable.ic_info_signal_strength_4),
    LEVEL_5(R.drawable.ic_info_signal_strength_5)
}
