package unnamed

import com.hikvision.hikconnect.devicesetting.line.LineSwitchPresenter
import io.reactivex.observers.DisposableObserver

/** The line-switch state read again from the device: the switch shows it without animation. */
class GetSwitchCallback(private val presenter: LineSwitchPresenter) : DisposableObserver<Int>() {

    override fun onNext(status: Int) {
        presenter.view.setSwitchState(status, false)
    }

    override fun onError(e: Throwable) {
        AppLogger.logError("LineSwitch", "line status not read: ${e.message}")
    }

    override fun onComplete() {
    }
}
