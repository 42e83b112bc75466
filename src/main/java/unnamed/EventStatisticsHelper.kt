package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The analytics settings stored on the device (e.g. "block_event_list", a JSON array of keys).
 */
class EventStatisticsHelper(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("event_statistics", Context.MODE_PRIVATE)
}
