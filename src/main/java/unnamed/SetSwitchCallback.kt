package unnamed

import com.hikvision.hikconnect.devicesetting.line.LineSwitchPresenter
import io.reactivex.observers.DisposableObserver

/**
 * The answer to a line-switch change: the waiting dialog closes; on success the switch shows the status that
 * was requested (the presenter's targetStatus), on failure a toast says so and the switch stays as it was.
 */
class SetSwitchCallback(private val presenter: LineSwitchPresenter) : DisposableObserver<Int>() {

    override fun onNext(status: Int) {
        presenter.view.dismissWaitingDialog()
        presenter.view.setSwitchState(presenter.targetStatus, true)
    }

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.hc_public_operational_fail)
    }

    override fun onComplete() {
    }
}
