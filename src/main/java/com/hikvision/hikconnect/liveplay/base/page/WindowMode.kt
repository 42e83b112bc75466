package com.hikvision.hikconnect.liveplay.base.page

/**
 * The grid of a live page: how many play windows it shows at once, and the height-to-width ratio of
 * each window in portrait (3:4, a 4:3 video).
 */
enum class WindowMode(val windowCount: Int, val ratio: Float) {
    ONE(1, 3 / 4f),
    FOUR(4, 3 / 4f),
    NINE(9, 3 / 4f),
    SIXTEEN(16, 3 / 4f);

    /** Windows in one row (and rows in the grid). */
    val columnCount: Int
        get() = when (this) {
            ONE -> 1
            FOUR -> 2
            NINE -> 3
            SIXTEEN -> 4
        }
}
