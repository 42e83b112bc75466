package unnamed

import android.content.res.Resources

/** Converts dp to pixels with the display's density. */
object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(dp: Float): Int = dp2px(dp)
}
