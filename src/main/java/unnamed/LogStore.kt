package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * In-memory log of analytics events for the local log (newest last).
 */
class LogStore {
    val logs: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun timestamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(Date())

    companion object {
        @JvmStatic
        var instance: LogStore? = null
    }
}
