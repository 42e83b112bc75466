package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The answer to a SaaS change made from the provider detail page (shared trust cancelled, device
 * policy sent): errorCode "0" loads the list again, any other code is shown by the page.
 */
open class ProviderPolicyCallback(private val presenter: ServiceProviderDetailPresenter) :
    AsyncListener<BaseRespSaaS, YSNetSDKException>() {

    override fun onError(error: YSNetSDKException) {
        super.onError(error)
        presenter.view.dismissWaitingDialog()
        presenter.view.onErrorCode("")
    }

    override fun onResult(resp: BaseRespSaaS?, from: From) {
        presenter.view.dismissWaitingDialog()
        if (resp == null) {
            presenter.view.onCallbackEmpty()
            return
        }
        if (resp.errorCode == "0") {
            presenter.view.onRefreshState(true)
        } else {
            presenter.view.onErrorCode(resp.errorCode ?: "")
        }
    }
}

/** The answer to a device policy change sent from the provider detail page's policy popup. */
class DevicePolicyCallback(presenter: ServiceProviderDetailPresenter) : ProviderPolicyCallback(presenter)
