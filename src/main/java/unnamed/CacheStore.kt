package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The device-config page's flags kept across loads (which device versions were loaded before). */
class CacheStore(context: Context?) {
    val preferences: SharedPreferences =
        requireNotNull(context).applicationContext.getSharedPreferences("device_config_cache", Context.MODE_PRIVATE)
}
