package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteInfo
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Second step of cancelling the trust of site [groupId] when its provider gives value-added
 * services: the site's record names its developer (open user), whose trust is then cancelled.
 * The list is loaded again afterwards; a failure shows the generic failure toast.
 */
class ProviderGroupCallback(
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
        val task = CancelTrustTask(groupId, developerId)
        task.mExecutor.execute(SaasRemoteRunnable(task, object : AsyncListener<BaseRespV3, YSNetSDKException>() {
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

    /** Cancels the trust the developer [openUserId] has on site [groupId]. */
    class CancelTrustTask(val groupId: String, val openUserId: String) : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? =
            RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).cancelTrust(groupId, openUserId).execute()
    }
}
