package com.hikvision.hikconnect.axiom2.main.dispatcher

import com.hikvision.hikconnect.axiom2.http.bean.SubSysStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import unnamed.SubsysDispatcher
import unnamed.SubsysStatusInfo

/** The subsystems shown are the enabled ones of the configs, with the state the panel reports. */
class SubsysDispatcherV2 : SubsysDispatcher {
    override fun dispatch(
        configs: List<SubsysConfigItem.SubsysConfigInfo>, statuses: List<SubSysStatusResp>,
        out: MutableList<SubsysStatusInfo>, previous: List<SubsysStatusInfo>, displayMode: Int, deviceId: String
    ) {
        configs.filter { it.enabled == true && it.id != null }.forEach { config ->
            val id = config.id!!
            out.add(build(statuses.firstOrNull { it.id == id }, config, id, previous))
        }
    }
}
