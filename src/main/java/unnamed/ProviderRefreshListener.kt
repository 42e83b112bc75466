package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailActivity
import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerSiteAndDeviceDetailResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerStatisticReq
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Pull-to-refresh of the provider detail page: a pull from the top loads the provider's first
 * page of sites, a pull from the end the next page. A page that arrives becomes the page's
 * current page; its sites go to the presenter, which looks up their names.
 */
class ProviderRefreshListener(private val activity: ServiceProviderDetailActivity) : (PullToRefreshBase<*>, Boolean) -> Unit {

    override fun invoke(view: PullToRefreshBase<*>, fromStart: Boolean) {
        val page = if (fromStart) 1 else activity.currentPage + 1
        val presenter = ServiceProviderDetailActivity.presenterOf(activity)
        val task = InstallerSitePageTask(activity.providerId, page, PAGE_SIZE)
        task.mExecutor.execute(SaasRemoteRunnable(task, object : AsyncListener<InstallerSiteAndDeviceDetailResp, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException) {
                super.onError(error)
                presenter.view.onRefreshComplete()
                presenter.view.onErrorCode("")
            }

            override fun onResult(resp: InstallerSiteAndDeviceDetailResp?, from: From) {
                val data = resp?.data
                if (data == null) {
                    presenter.view.onRefreshComplete()
                    presenter.view.onErrorCode(resp?.errorCode ?: "")
                    return
                }
                activity.currentPage = page
                ServiceProviderDetailPresenter.loadGroupDevices(presenter, data)
            }
        }))
    }

    /** One page of the sites and devices the provider (installer company [companyId]) looks after. */
    class InstallerSitePageTask(val companyId: String, val page: Int, val pageSize: Int) : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? =
            RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
                .getInstallersDeviceAndSiteList(InstallerStatisticReq(companyId, page, pageSize)).execute()
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
