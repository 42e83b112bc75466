package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCacheInfo

/** The type of the stored remote-log list (a JSON list of RemoteLogCacheInfo). */
class RemoteLogCacheListToken : TypeToken<ArrayList<RemoteLogCacheInfo?>>()
