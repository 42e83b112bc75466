package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteInfo
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * Second step of changing a site's authorization from the provider detail page: the site's
 * record names its developer, whose authorization ([authorizeJson], per-device [extJson]) is then
 * changed. The list is loaded again afterwards; a failure shows the generic failure toast.
 */
class SiteAuthorizeCallback(
    private val authorizeJson: String,
    private val extJson: String,
    private val groupId: String,
    private val presenter: ServiceProviderDetailPresenter
) : AsyncListener<SiteInfo, YSNetSDKException>() {

    override fun onError(error: YSNetSDKException) {
        super.onError(error)
        presenter.view.dismissWaitingDialog()
        presenter.view.onErrorCode("")
    }

    override fun onResult(site: SiteInfo?, from: From) {
        val developerId = site?.developerInfoList?.firstOrNull()?.developerId
        if (developerId.isNullOrEmpty()) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onErrorCode("")
            return
        }
        val task = AuthorizeTask(authorizeJson, extJson, groupId, developerId, "2.0")
        task.mExecutor.execute(AuthorizeRunnable(task, object : AsyncListener<BaseRespV3?, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException) {
                super.onError(error)
                presenter.view.dismissWaitingDialog()
                presenter.view.onErrorCode("")
            }

            override fun onResult(resp: BaseRespV3?, from: From) {
                presenter.view.dismissWaitingDialog()
                presenter.view.onRefreshState(true)
            }
        }))
    }
}
