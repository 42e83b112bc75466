package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.msg.api.model.bean.GroupDeviceResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerDetailList
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Shows one page of the provider's sites ([rows] of [data]) with the site names the trust
 * service gives; without names (the lookup failed) the rows are shown with their own names.
 */
class GroupDeviceNamesObserver(
    private val presenter: ServiceProviderDetailPresenter,
    private val rows: List<SiteDetail>,
    private val data: InstallerDetailList
) : Observer<GroupDeviceResp> {

    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    override fun onNext(resp: GroupDeviceResp) {
        presenter.view.clearRows()
        presenter.view.onSiteListLoaded(rows, data.totalPage ?: 1, data.page ?: 1, HashMap(resp.groupNames))
    }

    override fun onError(e: Throwable) {
        presenter.view.clearRows()
        presenter.view.onSiteListLoaded(rows, data.totalPage ?: 1, data.page ?: 1)
    }

    override fun onComplete() {}
}
