/*
 * Handles the reply to a site owner transfer request. On error it closes the waiting dialog and
 * reports the error code to the view. A non-null reply moves on to finishSiteTransfer with the
 * same transferId, while a null reply closes the dialog and shows a server error toast.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.detail.SiteOwnerTransferPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class SiteOwnerTransferListener(val presenter: SiteOwnerTransferPresenter, val transferId: String) : AsyncListener<BaseRespV3, YSNetSDKException>() {
    override fun onError(error: YSNetSDKException) {
        presenter.view.dismissWaitingDialog()
        super.onError(error)
        presenter.view.onTransferOwnerFailed(error.errorCode)
    }

    override fun onResult(result: BaseRespV3?, from: From) {
        if (AppHelpers.isNotNull(result)) {
            presenter.finishSiteTransfer(transferId)
        } else {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(presenter.context.getString(R.string.add_camera_fail_server_exception))
        }
    }
}
