/*
 * Handles the reply to an add-user request. onNext ignores the status body. Once the base
 * subscriber calls onSuccess, the waiting dialog is closed, the adding-succeeded toast is shown,
 * and the hosting activity finishes with RESULT_OK.
 */
package unnamed

import android.app.Activity
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.AddUserContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.AddUserPresenter

internal class AddUserSubscriber(val presenter: AddUserPresenter, a: AddUserContract.View2)
    : Axiom2Subscriber<ResponseStatus>(a) {

    /**
     * Left empty; the dismiss, toast and page close happen in onSuccess().
     */
    override fun onNext(t: ResponseStatus) {

    }

    /**
     * The presenter's context is cast to Activity here, so a context that is not an Activity makes
     * these calls throw ClassCastException.
     */
    override fun onSuccess() {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.add_device_adding_succeed)
        (presenter.context as Activity).setResult(Activity.RESULT_OK)
        (presenter.context as Activity).finish()
    }

}
