package unnamed

import android.view.View

object ViewIdGenerator {
    /** a view id not used by any other generated or aapt id */
    @JvmStatic
    fun generateViewId(): Int = View.generateViewId()
}
