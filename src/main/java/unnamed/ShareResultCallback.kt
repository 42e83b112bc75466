/*
 * The waiting dialog closes on both outcomes; a toast shows only when the view's context is a
 * BaseActivity, otherwise nothing is shown.
 */
package unnamed

import com.hikvision.hikconnect.add.search.SerialNumSearchPresenter
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.app.BaseActivity
import io.reactivex.observers.DefaultObserver

/** The result of asking the device's owner to share it, shown on the search page. */
class ShareResultCallback(private val presenter: SerialNumSearchPresenter) : DefaultObserver<Any>() {

    override fun onNext(t: Any) {
        presenter.view.dismissWaitingDialog()
        (presenter.view.getContext() as? BaseActivity)?.showToast(R.string.p09_share_request_sent)
    }

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        // Any error that is not a BaseException is shown with code -1.
        val code = (e as? BaseException)?.errorCode ?: -1
        (presenter.view.getContext() as? BaseActivity)?.showToast(R.string.p09_share_request_failed, code)
    }

    override fun onComplete() {}
}
