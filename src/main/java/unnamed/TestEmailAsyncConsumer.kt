package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushFragment

/**
 * The panel took a background test mail: its result is asked for after a second (the fragment's
 * handler fetches it). The waiting dialog stays open until the result is in.
 */
class TestEmailAsyncConsumer(private val fragment: EmailPushFragment) :
    Axiom2Subscriber<BaseResponseStatusResp>(fragment) {

    override fun onNext(t: BaseResponseStatusResp) {
        fragment.handler.sendEmptyMessageDelayed(0, POLL_DELAY_MS)
    }

    companion object {
        const val POLL_DELAY_MS = 1000L
    }
}
