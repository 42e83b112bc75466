/*
 * Handles the final step of password retrieval. Success closes the waiting dialog, notifies the
 * activity and opens RetrievePwdSuccessActivity. An SDK error is passed with its code to
 * handleRetrieveError, and any other error shows a generic failure toast.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import com.hikvision.hikconnect.account.password.NewRetrievePwdSeepThreeActivity
import com.hikvision.hikconnect.account.password.RetrievePwdSuccessActivity
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.observers.DefaultObserver

class RetrievePwdResultObserver(private val activity: NewRetrievePwdSeepThreeActivity) :
    DefaultObserver<Any>() {

    override fun onComplete() {

    }

    override fun onNext(t: Any) {
        // The cast checks only the type; the response content is never read, so any BaseRespV3
        // counts as success.
        val resp = t as BaseRespV3
        activity.dismissWaitingDialog()
        NewRetrievePwdSeepThreeActivity.onRetrieveSuccess(activity)
        val intent1 = Intent(activity, RetrievePwdSuccessActivity::class.java)
        // The login OAuth extra is copied over from the incoming intent, so when that extra is
        // absent, null is forwarded.
        intent1.putExtra(
            "com.hikvision.hikconnect.EXTRA_LOGIN_OAUTH",
            activity.getIntent().getStringExtra("com.hikvision.hikconnect.EXTRA_LOGIN_OAUTH")
        )
        // A non-empty fromPage is reduced to a true flag; its own value is not forwarded.
        if (!TextUtils.isEmpty(activity.fromPage)) {
            intent1.putExtra(NewRetrievePwdSeepThreeActivity.EXTRA_FROM_PAGE, true)
        }
        activity.startActivity(intent1)
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        if (e is YSNetSDKException) {
            NewRetrievePwdSeepThreeActivity.handleRetrieveError(activity, e.errorCode)
        } else {
            activity.showToast(R.string.hc_public_operational_fail)
        }
    }
}
