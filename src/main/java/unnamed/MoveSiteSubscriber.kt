package unnamed

import com.hikvision.hikconnect.convergence.page.base.BaseSiteAuthPresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import io.reactivex.observers.DefaultObserver

/** Shows a device group move's state on [presenter]'s screen; a failed query shows the operation error. */
class MoveSiteSubscriber(private val presenter: BaseSiteAuthPresenter) : DefaultObserver<SaasMoveDeviceSiteResp>() {

    override fun onNext(resp: SaasMoveDeviceSiteResp) {
        presenter.getView().dismissWaitingDialog()
        (presenter.getView() as? ActivityCallbacks)?.showMoveDeviceSiteInfo(resp.data)
    }

    override fun onError(e: Throwable) {
        presenter.getView().dismissWaitingDialog()
        (presenter.getView() as? DetailCallback)?.showOperationError(e.message ?: "")
    }

    override fun onComplete() {}
}
