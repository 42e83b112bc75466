package unnamed

import com.hikvision.hikconnect.add.component.activate.ActivateContract.ActivateResult
import io.reactivex.observers.DefaultObserver

/** Hands the activation page the result of an activation by serial; an error shows as a failed result. */
class ActivateIsapiResultObserver(
    private val presenter: ActivateIsapiPresenter,
    private val password: String
) : DefaultObserver<ActivateResult>() {

    override fun onNext(result: ActivateResult) {
        presenter.view?.dismissWaitingDialog()
        presenter.view?.onActivateResult(result, presenter.apDeviceInfo.fullSerialNo, password)
    }

    override fun onError(e: Throwable) {
        presenter.view?.dismissWaitingDialog()
        val result = ActivateResult()
        result.errorCode = 0
        presenter.view?.onActivateResult(result, presenter.apDeviceInfo.fullSerialNo, password)
    }

    override fun onComplete() {}
}
