/*
 * Handles the reply to an arming request for ArmProcessPresenter. Success and error both dismiss
 * the waiting dialog first, and an error then passes to the base subscriber. Success shows a
 * toast, asks Axiom2Service to refresh the home screen for the presenter's device, clears the
 * arming flag and tells the view that arming finished.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.main.ArmProcessContract
import com.hikvision.hikconnect.axiom2.main.ArmProcessPresenter
import org.greenrobot.eventbus.EventBus

class ArmProcessSubscriber(
    val armProcessPresenter: ArmProcessPresenter,
    listener: ArmProcessContract.View
) : Axiom2Subscriber<BaseResponseStatusResp>(listener) {
    
    override fun onError(e: Throwable) {
        armProcessPresenter.view.dismissWaitingDialog()
        super.onError(e)
    }
    
    override fun onNext(t: BaseResponseStatusResp) {
        armProcessPresenter.view.dismissWaitingDialog()
        
        // armType 2 only shows the toast; any other type also posts EventWithCode(2001) on the
        // default EventBus.
        if (armProcessPresenter.armType == 2) {
            armProcessPresenter.view.showToast(R.string.arm_success)
        } else {
            armProcessPresenter.view.showToast(R.string.arm_success)
            EventBus.getDefault().post(EventWithCode(2001))
        }
        
        ARouter.getInstance()
            .navigation(Axiom2Service::class.java)
            .refreshHCHome(armProcessPresenter.deviceId, 1)
        
        ArmProcessPresenter.updateArmingState(armProcessPresenter, false)
        armProcessPresenter.view.onArmFinished()
    }
}
