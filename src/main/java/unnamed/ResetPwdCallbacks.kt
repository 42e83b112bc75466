package unnamed

import com.hikvision.hikconnect.convergence.page.detail.ResetDevPwdActivity
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSResetDevicePwdResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * Hands a SaaS reset answer to [activity]: errorCode "0" means the password was set; another code
 * shows the server's message under the reset-failed title; no answer counts as a failed reset.
 */
private fun deliverResetResult(activity: ResetDevPwdActivity, result: BaseRespSaaS?) {
    if (result != null && result.errorCode == "0") {
        activity.onModifyPasswordResult(true)
    } else if (result != null) {
        activity.dismissWaitingDialog()
        activity.showResetFailedDialog(result.message)
    } else {
        activity.onModifyPasswordResult(false)
    }
}

/** Hears the remote reset of [activity]'s device. A failed request counts as a failed reset. */
class RemoteResetPwdCallback(private val activity: ResetDevPwdActivity) :
    AsyncListener<SaaSResetDevicePwdResp, YSNetSDKException>() {

    override fun onResult(result: SaaSResetDevicePwdResp?, from: From) {
        deliverResetResult(activity, result)
    }

    override fun onError(error: YSNetSDKException) {
        activity.onModifyPasswordResult(false)
    }
}

/** Hears the direct reset (new password set) of [activity]'s device. A failed request counts as a failed reset. */
class ResetPwdCallback(private val activity: ResetDevPwdActivity) : AsyncListener<BaseRespSaaS, YSNetSDKException>() {

    override fun onResult(result: BaseRespSaaS?, from: From) {
        deliverResetResult(activity, result)
    }

    override fun onError(error: YSNetSDKException) {
        activity.onModifyPasswordResult(false)
    }
}
