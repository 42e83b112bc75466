package unnamed

import android.content.Context

/**
 * Whether the home channel list is refreshing, for the pages that show it (the main tab's refresh state); the
 * list sets it back to false when its devices are loaded.
 */
object HomeRefreshHelper {
    @Volatile
    var isRefreshing: Boolean = false
        private set

    @JvmStatic
    fun setRefreshing(context: Context, refreshing: Boolean) {
        isRefreshing = refreshing
    }
}
