package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCacheInfo

/** The JSON type of the remote log entries kept in the "remote_log" preference (a list of per-user entries). */
class RemoteLogCacheListType : TypeToken<ArrayList<RemoteLogCacheInfo?>>()
