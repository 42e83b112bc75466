package unnamed

import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum

/**
 * Tells the screens that show a panel's subsystems (home card, widgets) of their state changes and
 * keeps the last state per panel: the subsystems and whether the panel is armed (1) or not (0).
 */
object SubsysStatusNotifier {

    interface Listener {
        fun onSubsysStatusChanged(deviceId: String, list: List<SubsysStatusInfo>)
    }

    @JvmField
    val listeners = ArrayList<Listener>()

    /** The last state per panel, as the listeners were told. */
    val subsysMap = HashMap<String, ArrayList<SubsysStatusInfo>>()
    val armStateMap = HashMap<String, Int>()

    /** The state as last saved (handed on as final), per panel. */
    val savedMap = HashMap<String, List<SubsysStatusInfo>>()

    private fun notifyListeners(deviceId: String) {
        val list = subsysMap[deviceId] ?: return
        listeners.toList().forEach { it.onSubsysStatusChanged(deviceId, list) }
    }

    /** The panel's subsystems as a whole. */
    fun updateSubsysList(deviceId: String, list: List<SubsysStatusInfo>) {
        subsysMap[deviceId] = ArrayList(list.map { SubsysStatusInfo(it.id, it.status, it.name, it.alarm, it.picUrl, it.picType, it.serial) })
        notifyListeners(deviceId)
    }

    /** Takes the given fields (those not null) of the listed subsystems. */
    fun updateSubsysStatus(deviceId: String, list: List<SubsysStatusInfo>) {
        val known = subsysMap.getOrPut(deviceId) { ArrayList() }
        list.forEach { item ->
            val old = known.firstOrNull { it.id == item.id }
            if (old == null) {
                known.add(SubsysStatusInfo(item.id, item.status, item.name, item.alarm))
            } else {
                item.status?.let { old.status = it }
                item.name?.let { old.name = it }
                item.alarm?.let { old.alarm = it }
            }
        }
        notifyListeners(deviceId)
    }

    /** Takes the given fields (those not null) of one subsystem. */
    fun updateSubsys(deviceId: String, id: Int, status: SubStatusEnum? = null, name: String? = null, alarm: Boolean? = null) {
        updateSubsysStatus(deviceId, listOf(SubsysStatusInfo(id, status, name, alarm)))
    }

    /** The panel is armed (1) or disarmed (0) as a whole. */
    fun updateArmState(deviceId: String, state: Int) {
        armStateMap[deviceId] = state
    }

    /** Some subsystem was disarmed: the panel counts as armed while any other subsystem still is. */
    fun onDisarm(deviceId: String) {
        val armed = subsysMap[deviceId]?.any { it.status != null && it.status != SubStatusEnum.disarm } == true
        armStateMap[deviceId] = if (armed) 1 else 0
    }

    /** Hands the state on as final: a copy of every panel's subsystems as they are now. */
    fun save() {
        subsysMap.forEach { (deviceId, list) ->
            savedMap[deviceId] = list.map { SubsysStatusInfo(it.id, it.status, it.name, it.alarm, it.picUrl, it.picType, it.serial) }
        }
    }
}
