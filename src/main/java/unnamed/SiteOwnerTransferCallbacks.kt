package unnamed

import com.hikvision.hikconnect.convergence.page.detail.SiteOwnerTransferPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteInfoResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import io.reactivex.observers.DefaultObserver

/**
 * Hears the site authorization of [presenter]'s message [siteId]: an accepted one finishes the
 * transfer (consume, state, polling); otherwise the page closes. A failed request shows its code.
 */
class DeviceSiteListener(
    private val accept: Boolean,
    private val presenter: SiteOwnerTransferPresenter,
    private val siteId: String
) : AsyncListener<BaseRespV3, YSNetSDKException>() {

    override fun onResult(result: BaseRespV3?, from: From) {
        if (accept) {
            presenter.finishSiteTransfer(siteId)
        } else {
            presenter.view.dismissWaitingDialog()
            presenter.view.closePage()
        }
    }

    override fun onError(error: YSNetSDKException) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showErrorToast(error.errorCode)
    }
}

/** Hands the site info of group [groupId] to [presenter]; a failed request shows the site error. */
class SiteInfoCallback(private val presenter: SiteOwnerTransferPresenter, private val groupId: String) :
    DefaultObserver<SaasSiteInfoResp>() {

    override fun onNext(resp: SaasSiteInfoResp) {
        presenter.handleSiteInfo(groupId, resp)
    }

    override fun onError(e: Throwable) {
        AppLogger.logInfo("SiteOwnerTransfer", "site info failed: $e")
        presenter.view.dismissWaitingDialog()
        presenter.view.showSiteError()
    }

    override fun onComplete() {}
}

/**
 * Called when every shared device of a site delivery was accepted or declined and the message was
 * consumed: an accepted delivery waits for the site's devices, a declined one closes the page.
 */
class ShareAcceptListener(private val presenter: SiteOwnerTransferPresenter, private val accept: Boolean) : () -> Unit {
    override fun invoke() {
        presenter.view.dismissWaitingDialog()
        if (accept) {
            presenter.view.startPermissionTrust()
        } else {
            presenter.view.closePage()
        }
    }
}
