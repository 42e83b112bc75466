package com.hikvision.hikconnect.playui.base.page

/**
 * The grid of a play page: how many windows one page shows, in how many rows and columns.
 */
enum class WindowMode(private val windowCount: Int, private val row: Int, private val column: Int) {
    ONE(1, 1, 1),
    FOUR(4, 2, 2),
    NINE(9, 3, 3),
    TWELVE(12, 3, 4),
    SIXTEEN(16, 4, 4);

    fun getWindowCount(): Int = windowCount

    fun getRow(): Int = row

    fun getColumn(): Int = column

}
