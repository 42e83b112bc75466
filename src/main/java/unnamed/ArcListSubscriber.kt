package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.SendArcListResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.arc.NewArcPushFragment

/** Keeps the panel's alarm receiving centres in the ARC tab, whose rows open them. */
class ArcListSubscriber(private val fragment: NewArcPushFragment) :
    Axiom2Subscriber<SendArcListResp>(fragment) {

    override fun onNext(t: SendArcListResp) {
        fragment.dismissWaitingDialog()
        fragment.items.clear()
        t.sendARCList?.let { fragment.items.addAll(it) }
    }
}
