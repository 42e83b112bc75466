/*
 * Closes PolicyUpdateActivity once its update request ends. A response and an error both dismiss
 * the waiting dialog and finish the activity, while onComplete does nothing.
 */
package unnamed

import com.hikvision.hikconnect.account.policy.PolicyUpdateActivity
import com.hikvision.hikconnect.network.bean.BaseResp
import io.reactivex.observers.DefaultObserver

/**
 * 请求结束后不论结果如何都关闭等待框并返回
 */
class PolicyUpdateObserver(private val activity: PolicyUpdateActivity) : DefaultObserver<BaseResp>() {

    override fun onComplete() {
    }

    override fun onNext(baseResp: BaseResp) {
        activity.dismissWaitingDialog()
        activity.finish()
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        activity.finish()
    }
}
