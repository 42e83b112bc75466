package com.hikvision.hikconnect.axiom2.util

import android.content.Context

/** Small helpers of the Axiom2 screens. */
object Utils {
    /** [dp] density-independent pixels in pixels of the screen of [context], rounded. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
