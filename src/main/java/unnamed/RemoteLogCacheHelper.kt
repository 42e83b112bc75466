package unnamed

import android.content.Context
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCacheInfo
import com.hikvision.hikconnect.axiom2.util.JsonUtils

/**
 * The users whose remote log is on, kept in the preference system_config / remote_log as a JSON list of
 * RemoteLogCacheInfo: a user counts as bound while an entry with the user's name is in the list.
 */
object RemoteLogCacheHelper {

    private const val PREFS = "system_config"
    private const val KEY = "remote_log"

    /** Puts the user's entry in the list (open) or takes it out (closed). */
    @JvmStatic
    fun updateRemoteLogState(username: String?, open: Boolean, context: Context) {
        val sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val stored = sp.getString(KEY, null)
        val list: ArrayList<RemoteLogCacheInfo?> =
            if (stored.isNullOrEmpty()) ArrayList() else JsonUtils.fromJson(stored, RemoteLogCacheListToken().type)
        list.removeAll { it == null || it.username == username }
        if (open) {
            list.add(RemoteLogCacheInfo(username, true))
        }
        sp.edit().putString(KEY, JsonUtils.toJson(list)).apply()
    }

    @JvmStatic
    fun setRemoteLogOpen(username: String?, open: Boolean, context: Context) =
        updateRemoteLogState(username, open, context)
}
