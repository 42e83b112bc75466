/*
 * Handles each polled add-status reply for a PIR camera on AddPircamActivity: success closes the
 * waiting dialog, toasts and runs onSuccess; processing resets the activity's statusPollCount; any
 * other status or an error closes the dialog and cancels the activity's countDownTimer.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.PircamAddStatusResp
import com.hikvision.hikconnect.axiom2.setting.zone.test.AddPircamActivity
import kotlin.jvm.functions.Function0

class ActivityAddPircamCallback(val activity: AddPircamActivity, val onSuccess: Function0<Unit>?) : Axiom2Subscriber<PircamAddStatusResp>(activity) {
    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        super.onError(e)
        activity.countDownTimer?.cancel()
    }

    override fun onNext(t: PircamAddStatusResp) {
        // Comparing against the literal first means a null status does not throw and falls into
        // the failure branch.
        if ("success" == t.status) {
            // 添加成功
            activity.dismissWaitingDialog()
            activity.showToast(R.string.flow_c_connect_success)
            onSuccess?.invoke()
        } else if ("processing" == t.status) {
            activity.statusPollCount = 0
        } else {
            // 添加失败
            activity.dismissWaitingDialog()
            activity.showToast(R.string.add_failed_try_again)
            activity.countDownTimer?.cancel()
        }
    }
}
