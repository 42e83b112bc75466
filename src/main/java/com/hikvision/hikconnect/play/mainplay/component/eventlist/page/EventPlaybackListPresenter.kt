package com.hikvision.hikconnect.play.mainplay.component.eventlist.page

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.AlarmLogStore

/**
 * The event list's alarms: the alarm messages held for the device (AlarmLogStore), and their
 * check state.
 */
class EventPlaybackListPresenter(private val fragment: EventPlayBackFragment) {

    val alarmDataSource = AlarmDataSource()

    private val subscriptions = CompositeDisposable()

    fun addSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    fun loadAlarms(deviceSerial: String?) {
        fragment.showAlarms(AlarmLogStore.alarmLogList.filter { it.deviceSerial == deviceSerial })
    }

    /** The alarm messages' check state, kept with the held messages. */
    class AlarmDataSource {
        fun setAlarmChecked(alarmLogId: String): CheckRequest = CheckRequest(alarmLogId)
    }

    /** Marks the alarm checked when subscribed; emits whether it was held. */
    class CheckRequest(private val alarmLogId: String) {
        fun asObservable(): Observable<Boolean> = Observable.fromCallable {
            synchronized(AlarmLogStore) {
                val log: AlarmLogInfoEx? = AlarmLogStore.alarmLogList.firstOrNull { it.alarmLogId == alarmLogId }
                log?.checkState = 1
                log != null
            }
        }
    }

    companion object {
        @JvmStatic
        fun onAlarmCheckedSuccess(presenter: EventPlaybackListPresenter, alarmLogId: String, response: Boolean) {
            if (response) presenter.fragment.onAlarmChecked(alarmLogId)
        }

        /** The alarm stays unchecked; the list shows it as it was. */
        @JvmStatic
        fun onAlarmCheckedError(presenter: EventPlaybackListPresenter, alarmLogId: String, error: Throwable) {
        }
    }
}
