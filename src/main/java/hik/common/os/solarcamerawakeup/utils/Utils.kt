package hik.common.os.solarcamerawakeup.utils

import android.content.Context
import android.util.TypedValue

object Utils {
    /** [dp] in whole pixels of [context]'s screen (dp itself without a context) */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int {
        val metrics = context?.resources?.displayMetrics ?: return dp
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }
}
