/*
 * Turns the outcome of an asynchronous request into feedback on the presenter's view. Every path
 * closes the waiting dialog first. A result that passes the isNotNull check reports success, while
 * a null result or an error shows the shared failure toast.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.service.arc.ArcCompanyInfoPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class ArcCompanyInfoListener(private val presenter: ArcCompanyInfoPresenter) : AsyncListener<BaseRespV3?, YSNetSDKException>() {

    override fun onResult(result: BaseRespV3?, from: From) {
        presenter.view.dismissWaitingDialog()
        if (result.isNotNull()) {
            presenter.view.onOperationResult(true)
        } else {
            presenter.view.showToast(R.string.hc_public_operational_fail)
        }
    }

    override fun onError(error: YSNetSDKException) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.hc_public_operational_fail)
    }
}
