package unnamed

import com.hikvision.hikconnect.convergence.page.service.arc.ArcCompanyInfoPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/** The end of the ARC page's "deauthorize" request: the page closes on success, a failure toast otherwise. */
class CancelAuthorizeSiteCallback(private val presenter: ArcCompanyInfoPresenter) :
    AsyncListener<BaseRespV3, YSNetSDKException>() {

    override fun onResult(result: BaseRespV3?, from: From) {
        presenter.view.dismissWaitingDialog()
        presenter.view.onDeauthorizeSiteSuccess()
    }

    override fun onError(error: YSNetSDKException) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.hc_public_operational_fail)
    }
}
