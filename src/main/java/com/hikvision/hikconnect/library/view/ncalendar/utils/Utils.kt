package com.hikvision.hikconnect.library.view.ncalendar.utils

import android.content.Context

object Utils {
    /** [dp] in pixels for the screen density of [context], rounded to the nearest pixel. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
