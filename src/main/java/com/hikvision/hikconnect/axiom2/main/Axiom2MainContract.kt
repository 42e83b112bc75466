package com.hikvision.hikconnect.axiom2.main

import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BatteryResp
import com.hikvision.hikconnect.axiom2.http.bean.CommuniStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import unnamed.BaseView
import unnamed.SubsysStatusInfo

/** Contract of the panel's main screen: host state, subsystems (areas) and external devices. */
interface Axiom2MainContract {

    interface View : BaseView {
        /** Hides the loading view of the first load. */
        fun hideLoading()

        /** The host's state from a status push or refresh; communiOnly: only the communication state was asked. */
        fun updateHostStatus(
            hostStatus: AlarmHostStatusResp.HostStatus?, communiStatus: CommuniStatusResp?,
            battery: BatteryResp?, communiOnly: Boolean = false
        )

        /** The host's state of the first load; the flags tell which parts were asked for. */
        fun showHostStatus(
            hostStatus: AlarmHostStatusResp.HostStatus?, communiStatus: CommuniStatusResp?,
            battery: BatteryResp?, showHost: Boolean, showBattery: Boolean, showCommuni: Boolean
        )

        fun showHostCap(cap: AlarmHostCap?)

        fun showSubsysList(list: List<SubsysStatusInfo>)

        fun showDeviceList(list: List<DeviceInfo>)

        /** How the subsystems are shown (list or cards); the dispatcher builds the list for it. */
        fun getDisplayMode(): Int

        fun showOneKeyAlarm()

        /** An operation (arm, disarm, clear alarm, add) ended; type tells which list to refresh. */
        fun onOperateFinished(type: Int)

        /** The panel arms with a delay: the subsystem (or -1/-2 with the ids) arms later. */
        fun showArmDelay(selectedId: Int, selectedIds: List<Int>)

        /** The fault check before arming found nothing: the arm goes on. */
        fun onArmCheckPassed(selectedId: Int, armWay: String, selectedIds: List<Int>)

        /** The faults found before arming; forceArm: the user may arm with them. */
        fun showArmFaultDialog(faults: List<String>, forceArm: Boolean)

        fun showFaultList(faults: List<String>)

        fun showFaultNum(num: Int?)

        /** All subsystems are shown (true) or one is filtered. */
        fun setAllSubsysMode(all: Boolean)

        fun showSubsysName(name: String)

        /** Asks the user for the keypad operation code of the operation. */
        fun showOperateCodeDialog()
    }
}
