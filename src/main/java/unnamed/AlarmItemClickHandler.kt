/*
 * Handles a tap on an alarm list entry. It logs a button event, records the alarm as the
 * fragment's current one, and marks an unchecked alarm as checked in the background. It then asks
 * the fragment to load a picture taken either from the alarm itself or from its first related
 * alarm.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.play.mainplay.component.eventlist.page.EventPlayBackFragment
import com.hikvision.hikconnect.play.mainplay.component.eventlist.page.EventPlaybackListPresenter
import com.ys.yslog.YsLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 报警列表项点击处理
 *
 * 处理流程：
 * 1. 记录 AppBtnEvent 日志
 * 2. 保存当前报警 ID 到 fragment.currentAlarmLogId
 * 3. checkState 为 0 时通过 presenter 更新查看状态
 * 4. 判断是否使用关联报警的信息
 * 5. 调用 EventPlayBackFragment.loadAlarmPicture()
 */
class AlarmItemClickHandler(
    private val fragment: EventPlayBackFragment
) : AlarmLogAdapter.AlarmItemClickListener {

    override fun onAlarmItemClick(view: View?, alarmLogInfo: AlarmLogInfoEx) {
        YsLog.log(AppBtnEvent(160001, "hc"))
        fragment.currentAlarmLogId = alarmLogInfo.alarmLogId

        // 更新查看状态
        if (alarmLogInfo.checkState == 0) {
            fragment.eventListPresenter?.let { presenter ->
                val alarmLogId: String = alarmLogInfo.alarmLogId
                // Only alarms with checkState 0 are sent. The request runs on the io scheduler,
                // both outcomes reach the presenter's static callbacks on the main thread with the
                // same alarm ID, and the presenter keeps the disposable.
                val disposable = presenter.alarmDataSource.setAlarmChecked(alarmLogId).asObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response -> EventPlaybackListPresenter.onAlarmCheckedSuccess(presenter, alarmLogId, response) },
                        { error -> EventPlaybackListPresenter.onAlarmCheckedError(presenter, alarmLogId, error) }
                    )
                presenter.addSubscription(disposable)
            }
        }

        // 提取关联报警和报警类型
        val relationAlarms = alarmLogInfo.relationAlarms
        // A missing "type" key yields null, which passes the "1008" and "10" exclusions below.
        val typeValue = alarmLogInfo.customerInfoMap["type"] as String?

        // 判断是否使用关联报警的信息
        if (relationAlarms != null && relationAlarms.isNotEmpty()
            && "1008" != typeValue && "10" != typeValue) {

            val deviceSerial = alarmLogInfo.deviceSerial
            val localStore = DeviceLocalStore(deviceSerial)
            val local = localStore.local()

            // The related alarm is used only when the device store returns an empty value.
            // Otherwise control falls through to the tapped alarm.
            if (TextUtils.isEmpty(local)) {
                // 使用第一个关联报警的信息
                val firstAlarm = relationAlarms[0]
                // Encryption, serial, checksum and picture URL come from the related alarm, but
                // crypt is still taken from the tapped alarm.
                fragment.loadAlarmPicture(
                    firstAlarm.alarmEncryption,
                    firstAlarm.deviceSerial,
                    firstAlarm.checkSum,
                    firstAlarm.alarmPicUrl,
                    alarmLogInfo.crypt
                )
                // Returning here keeps the fallback call below from loading a second picture.
                return
            }
        }

        // 使用当前报警的信息
        fragment.loadAlarmPicture(
            alarmLogInfo.alarmEncryption,
            alarmLogInfo.deviceSerial,
            alarmLogInfo.checkSum,
            alarmLogInfo.alarmPicUrl,
            alarmLogInfo.crypt
        )
    }
}
