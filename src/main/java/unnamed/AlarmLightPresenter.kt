package unnamed

import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The alarm light switch of a live window's device. */
class AlarmLightPresenter(playController: PlayController2) : PlayController(playController) {

    /**
     * Switches the alarm light of the window's device [on] or off; emits the new state once the
     * device took it (the device's stored switch state then holds it). A failure shows a toast.
     */
    fun switchAlarmLight(on: Boolean): Observable<Boolean>? {
        val serial = controller.getPlaySource()?.getSourceInfo()?.deviceInfo?.deviceSerial ?: return null
        dialogHost().showWaitingDialog()
        return Observable.fromCallable {
            SwitchStatusInfoRepository.setSwitchStatus(serial, DeviceSwitchType.ALARM_LIGHT, on).remote()
            on
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { dialogHost().dismissWaitingDialog() }
            .doOnError { dialogHost().showToast(R.string.hc_public_operational_fail) }
            .onErrorResumeNext(Observable.empty())
    }
}
