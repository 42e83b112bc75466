/*
 * Reads the device's XML reply to enabling its platform access and reports it through the
 * presenter's view as a success or an error. A null view means both paths do nothing.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.utils.XmlUtils
import io.reactivex.observers.DefaultObserver

/** Reads the device's answer to turning on its platform access ("subStatusCode" ok) for the activation page. */
class ActivateOperateObserver(private val presenter: ActivateIsapiPresenter) : DefaultObserver<Optional<String>>() {

    override fun onNext(reply: Optional<String>) {
        presenter.view?.dismissWaitingDialog()
        // An absent reply leaves status null, which fails the case-insensitive match below, so an
        // empty answer counts as an error.
        val status = if (reply.isPresent) XmlUtils.getElementValue(reply.get(), "subStatusCode") else null
        if ("ok".equals(status, ignoreCase = true)) {
            presenter.view?.onSubmitSuccess()
        } else {
            presenter.view?.showSubmitError(1)
        }
    }

    override fun onError(e: Throwable) {
        presenter.view?.dismissWaitingDialog()
        presenter.view?.showSubmitError(1)
    }

    override fun onComplete() {}
}
