package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SubSysStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem

/**
 * Builds the subsystems the main screen shows from the panel's subsystem configs and states. The
 * versions differ in which of the two decides the subsystems shown.
 */
interface SubsysDispatcher {

    /**
     * Fills out with the subsystems to show; previous holds what was shown before (its pictures and
     * names stand in where the panel gives none).
     */
    fun dispatch(
        configs: List<SubsysConfigItem.SubsysConfigInfo>, statuses: List<SubSysStatusResp>,
        out: MutableList<SubsysStatusInfo>, previous: List<SubsysStatusInfo>, displayMode: Int, deviceId: String
    )

    /** Renames the subsystem in the configs and states. */
    fun updateSubsysName(
        configs: List<SubsysConfigItem.SubsysConfigInfo>, statuses: List<SubSysStatusResp>, subsysId: Int, name: String
    ) {
        configs.filter { it.id == subsysId }.forEach { it.name = name }
        statuses.filter { it.id == subsysId }.forEach { it.name = name }
    }

    /** The names of the subsystems ids, joined by ", " (null when there are none). */
    fun getSubsysName(
        configs: List<SubsysConfigItem.SubsysConfigInfo>, statuses: List<SubSysStatusResp>, ids: List<Int>?
    ): String? {
        if (ids.isNullOrEmpty()) return null
        return ids.mapNotNull { id ->
            configs.firstOrNull { it.id == id }?.name ?: statuses.firstOrNull { it.id == id }?.name
        }.joinToString(", ")
    }

    /** One subsystem to show from its state (and its config's name when the state has none). */
    fun build(
        status: SubSysStatusResp?, config: SubsysConfigItem.SubsysConfigInfo?, id: Int, previous: List<SubsysStatusInfo>
    ): SubsysStatusInfo {
        val before = previous.firstOrNull { it.id == id }
        return SubsysStatusInfo(
            id,
            com.hikvision.hikconnect.axiom2.constant.SubStatusEnum.getByValue(status?.arming) ?: before?.status,
            status?.name ?: config?.name ?: before?.name,
            status?.alarm ?: before?.alarm,
            before?.picUrl, before?.picType, before?.serial
        )
    }
}
