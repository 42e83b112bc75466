/*
 * Handles the result of a user delete request. On success the view closes its dialog and shows a
 * toast, the presenter records the delete result and its context, which must be an Activity, is
 * finished. An error is first passed to Axiom2Service, obtained through ARouter. If
 * deleteCloudUser returns true, the same success steps run.
 */
package unnamed

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailPresenter

internal class DeleteUserSubscriber(
    private val presenter: UserDetailPresenter,
    view: UserDetailContract.View2
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        // A true result here is handled exactly like a successful response.
        val isDeleted = ARouter.getInstance().navigation(Axiom2Service::class.java).deleteCloudUser(e)
        if (isDeleted) {
            presenter.view.showToast(R.string.delete_success)
            presenter.setDeleteResult(true)
            (presenter.context as Activity).finish()
            return
        }
        // Reached only when the service returns false, so the base subscriber handles the error.
        super.onError(e)
    }

    override fun onNext(resp: BaseResponseStatusResp) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.delete_success)
        presenter.setDeleteResult(true)
        (presenter.context as Activity).finish()
    }
}
