package com.hikvision.hikconnect.devicesetting.model

/** Where a bubble tip's arrow points from, as the BubbleTipView_Orientation attribute gives it. */
enum class BubbleOrientionEnum(val value: Int) {
    LEFT_BOTTOM(0),
    CENTER_BOTTOM(1),
    RIGHT_BOTTOM(2)
}
