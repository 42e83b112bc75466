package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.hikvision.hikconnect.app.App
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's traffic counters (bytes) over the mobile network and Wi-Fi: today, this month and in
 * total, with the date ("yyyyMMdd") they were last rolled over. Kept in the app's preferences.
 */
class FlowStatistics private constructor(private val prefs: SharedPreferences?) {
    @JvmField var lastDate: String = prefs?.getString("lastDate", "") ?: ""
    @JvmField var networkTodayFlow: Long = prefs?.getLong("networkTodayFlow", 0L) ?: 0L
    @JvmField var networkMonthFlow: Long = prefs?.getLong("networkMonthFlow", 0L) ?: 0L
    @JvmField var networkHistoryFlow: Long = prefs?.getLong("networkHistoryFlow", 0L) ?: 0L
    @JvmField var wifiTodayFlow: Long = prefs?.getLong("wifiTodayFlow", 0L) ?: 0L
    @JvmField var wifiMonthFlow: Long = prefs?.getLong("wifiMonthFlow", 0L) ?: 0L
    @JvmField var wifiHistoryFlow: Long = prefs?.getLong("wifiHistoryFlow", 0L) ?: 0L

    /** today as "yyyyMMdd" (the last two characters are the day) */
    fun getCurrentDate(): String = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Date())

    /** [bytes] for display: B, KB, MB or GB with two decimals */
    fun formatFlow(bytes: Long): String {
        val kb = 1024.0
        return when {
            bytes < kb -> "${bytes}B"
            bytes < kb * kb -> String.format(Locale.ENGLISH, "%.2fKB", bytes / kb)
            bytes < kb * kb * kb -> String.format(Locale.ENGLISH, "%.2fMB", bytes / (kb * kb))
            else -> String.format(Locale.ENGLISH, "%.2fGB", bytes / (kb * kb * kb))
        }
    }

    /** adds traffic of one network kind to its three counters */
    fun addFlow(wifi: Boolean, bytes: Long) {
        if (wifi) {
            wifiTodayFlow += bytes; wifiMonthFlow += bytes; wifiHistoryFlow += bytes
        } else {
            networkTodayFlow += bytes; networkMonthFlow += bytes; networkHistoryFlow += bytes
        }
        save()
    }

    /** zeroes every counter */
    fun clear() {
        networkTodayFlow = 0; networkMonthFlow = 0; networkHistoryFlow = 0
        wifiTodayFlow = 0; wifiMonthFlow = 0; wifiHistoryFlow = 0
        save()
    }

    fun save() {
        prefs?.edit()
            ?.putString("lastDate", lastDate)
            ?.putLong("networkTodayFlow", networkTodayFlow)
            ?.putLong("networkMonthFlow", networkMonthFlow)
            ?.putLong("networkHistoryFlow", networkHistoryFlow)
            ?.putLong("wifiTodayFlow", wifiTodayFlow)
            ?.putLong("wifiMonthFlow", wifiMonthFlow)
            ?.putLong("wifiHistoryFlow", wifiHistoryFlow)
            ?.apply()
    }

    companion object {
        private var instance: FlowStatistics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FlowStatistics = instance ?: FlowStatistics(
            App.instance?.getSharedPreferences("flow_statistics", Context.MODE_PRIVATE)
        ).also { instance = it }

        /** forgets the loaded counters (they are read from the preferences again) */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance = null
        }
    }
}
