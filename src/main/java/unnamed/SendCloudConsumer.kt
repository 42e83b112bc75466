package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.cloud.CloudPushFragment

/** Ends the save of the cloud push settings: closes the waiting dialog and tells that they were saved. */
class SendCloudConsumer(private val fragment: CloudPushFragment) :
    Axiom2Subscriber<BaseResponseStatusResp>(fragment) {

    override fun onNext(t: BaseResponseStatusResp) {
        fragment.dismissWaitingDialog()
        fragment.showToast(R.string.save_success)
    }
}
