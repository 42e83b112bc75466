package unnamed

import com.hikvision.hikconnect.convergence.page.base.BaseSiteAuthPresenter
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import org.greenrobot.eventbus.EventBus

/**
 * Hears the answer to a declined trust permission message [msgId]: the message is consumed as
 * declined, message lists are told, and the page closes. A failed request shows its code.
 */
class AuthorizeCallback(private val presenter: BaseSiteAuthPresenter, private val msgId: String) :
    AsyncListener<BaseRespV3, YSNetSDKException>() {

    override fun onResult(result: BaseRespV3?, from: From) {
        val view = presenter.getView()
        view.dismissWaitingDialog()
        ConsumeRequester(msgId, 0, TenantSiteConsumeRequest()).asyncRemote(null)
        EventBus.getDefault().post(PushStatusEvent(PushStatus.TRUST_RESOURCE.type, msgId, false))
        (view as? DetailCallback)?.onRejectResult()
    }

    override fun onError(error: YSNetSDKException) {
        val view = presenter.getView()
        view.dismissWaitingDialog()
        (view as? DetailCallback)?.showErrorToast(error.errorCode)
    }
}
