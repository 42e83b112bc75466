/*
 * Converts display sizes: reads the real display metrics through the window manager, and scales
 * density-independent pixels by the resources' display metrics.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.WindowManager

object ScreenUtils {
    /** the display's full height in pixels (system bars included) */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = android.util.DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * The result is cut toward zero, not rounded: at density 2.625, 10 dp gives 26.25 and returns
     * 26.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
