/*
 * Converts dp to pixels with the context's display metrics, dropping any fraction.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

object DisplayUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
