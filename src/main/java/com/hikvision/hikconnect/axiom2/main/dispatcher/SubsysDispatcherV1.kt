/*
 * Builds the shown areas from the status reply, in the reply's order. A status is kept unless it,
 * or the config with its id, says enabled false; a missing config or a null flag keeps it.
 */
package com.hikvision.hikconnect.axiom2.main.dispatcher

import com.hikvision.hikconnect.axiom2.http.bean.SubSysStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import unnamed.SubsysDispatcher
import unnamed.SubsysStatusInfo

/** The subsystems shown are those the panel reports a state for and does not report disabled. */
class SubsysDispatcherV1 : SubsysDispatcher {
    override fun dispatch(
        configs: List<SubsysConfigItem.SubsysConfigInfo>, statuses: List<SubSysStatusResp>,
        out: MutableList<SubsysStatusInfo>, previous: List<SubsysStatusInfo>, displayMode: Int, deviceId: String
    ) {
        // For example, statuses 1, 2 and 3 with config 1 enabled and config 2 disabled give areas
        // 1 and 3. Area 3 has no config, so build receives null for it.
        statuses.filter { status -> status.enabled != false && configs.firstOrNull { it.id == status.id }?.enabled != false }
            .forEach { status -> out.add(build(status, configs.firstOrNull { it.id == status.id }, status.id, previous)) }
    }
}
