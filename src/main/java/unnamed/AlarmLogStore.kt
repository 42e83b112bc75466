/*
 * Holds one process-wide list of alarm log entries converted from pyro messages, and checks
 * whether any device known to DeviceManager is a Pyronix model.
 */
package unnamed

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager

internal object AlarmLogStore {
    val alarmLogList = ArrayList<AlarmLogInfoEx>()

    fun updateAlarmLogs(list: List<PyroMsgInfo>) {
        // The list is replaced, not appended to: it is cleared first, so an empty input leaves it
        // empty.
        alarmLogList.clear()
        val pyroAlarmList = list.map { it.convertAlarmInfo() }
        alarmLogList.addAll(pyroAlarmList)
    }

    fun hasPyronixDevice(): Boolean {
        return DeviceManager.getDevice().any { it.deviceModel == DeviceModel.PYRONIX }
    }
}
