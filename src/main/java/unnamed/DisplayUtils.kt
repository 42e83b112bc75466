package unnamed

/** Converts density-independent sizes to pixels of the app's screen. */
object DisplayUtils {
    fun dpToPx(dp: Float): Int = (dp * AppContext.context.resources.displayMetrics.density + 0.5f).toInt()
}
