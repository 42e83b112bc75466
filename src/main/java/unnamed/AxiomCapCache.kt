package unnamed

import io.reactivex.Observable

/**
 * The panel's capability replies by class name (the map IsapiDataCache keeps) and the subsystems
 * last shown per user and panel, so the main screen can show them before the panel answers.
 */
object AxiomCapCache {

    @JvmField
    val capMap: MutableMap<String, Any?> = IsapiDataCache.cache

    private val subsysCache = HashMap<String, List<SubsysCacheInfo>>()

    private fun key(userId: String?, deviceId: String) = "${userId ?: ""}:$deviceId"

    /** The subsystems kept for the signed-in user on the session's panel (empty when none). */
    @JvmStatic
    fun loadSubsysInfo(): Observable<List<SubsysCacheInfo>> = Observable.fromCallable {
        val host = AxiomHostInfo.getInstance()
        synchronized(subsysCache) { subsysCache[key(host.getUserId(), host.getDeviceId())].orEmpty() }
    }

    /** Keeps the subsystems' states and names; the pictures kept for them stay. */
    @JvmStatic
    fun saveSubsysStatus(list: List<SubsysStatusInfo>, userId: String?, deviceId: String): Boolean {
        synchronized(subsysCache) {
            val k = key(userId, deviceId)
            val old = subsysCache[k].orEmpty()
            subsysCache[k] = list.map { status ->
                val kept = old.firstOrNull { it.subsysId == status.id }
                SubsysCacheInfo(
                    status.id, status.name, status.status?.value, status.alarm,
                    kept?.picUrl ?: status.picUrl, kept?.picType ?: status.picType, kept?.serial ?: status.serial
                )
            }
        }
        return true
    }
}
