package com.hikvision.hikconnect.bubble

import android.content.Context

/** Size helpers of the bubble views. */
object BubbleUtil {

    /** dp to whole pixels for this screen, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
