package com.hikvision.hikconnect.msg.page.event

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import unnamed.AlarmLogStore

/** The event messages of the list page: the alarm logs held by AlarmLogStore, newest first as stored. */
class EventMessageListPresenter(private val fragment: EventMessageListFragment) {

    fun loadAlarmLogs() {
        fragment.showAlarmLogs(ArrayList<AlarmLogInfoEx>(AlarmLogStore.alarmLogList))
    }

    /** Marks the alarm log read (checkState 1). */
    fun readAlarmLogs(alarmLogId: String) {
        val log = AlarmLogStore.alarmLogList.firstOrNull { it.alarmLogId == alarmLogId } ?: return
        if (log.checkState != 1) {
            log.checkState = 1
            fragment.onAlarmLogRead(alarmLogId)
        }
    }

    fun deleteAlarmLogs(alarmLogIds: Array<String>) {
        AlarmLogStore.alarmLogList.removeAll { it.alarmLogId in alarmLogIds }
        loadAlarmLogs()
    }
}
