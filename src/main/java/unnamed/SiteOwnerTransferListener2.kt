/*
 * Handles the reply to a site owner transfer answer. The waiting dialog is dismissed in every
 * case. On error the view shows the error code. On success the view is updated, and the message is
 * consumed through ConsumeRequester with 1 when transferToOwner is true and 0 otherwise.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.detail.SiteOwnerTransferPresenter
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class SiteOwnerTransferListener2(
    val presenter: SiteOwnerTransferPresenter,
    val transferToOwner: Boolean,
    val info: SaasMessageInfo
) : AsyncListener<BaseRespV3, YSNetSDKException>() {

    override fun onError(error: YSNetSDKException) {
        presenter.view.dismissWaitingDialog()
        super.onError(error)
        presenter.view.showTransferError(error.errorCode)
    }

    override fun onResult(respV3: BaseRespV3?, from: From) {
        presenter.view.dismissWaitingDialog()
        // The flag changes only which view method runs and which number is sent; both branches
        // pass the same message id and an empty TenantSiteConsumeRequest.
        if (transferToOwner) {
            presenter.view.updateTransferState(false)
            val msgId = info.id
            val requester = ConsumeRequester(msgId, 1, TenantSiteConsumeRequest())
            requester.asyncRemote(null)
        } else {
            presenter.view.onTransferDeclined()
            val msgId = info.id
            val requester = ConsumeRequester(msgId, 0, TenantSiteConsumeRequest())
            requester.asyncRemote(null)
        }
    }
}
