/*
 * Forwards an alarm host status reply for the upgrade dialog: waiting is hidden through the
 * dialog's static helper, and EventBus gets a MobileNetworkEvent saying whether the host's network
 * reads "mobile".
 */
package unnamed

import com.hikvision.hikconnect.alarmhost.axiom2.upgrade.DeviceUpgradeDialogFragment
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import org.greenrobot.eventbus.EventBus

class AlarmHostStatusSubscriber(private val fragment: DeviceUpgradeDialogFragment) :
    Axiom2Subscriber<AlarmHostStatusResp>(fragment) {

    override fun hideWaiting() {
        DeviceUpgradeDialogFragment.dismissWaiting(this.fragment)
    }

    override fun onNext(t: AlarmHostStatusResp) {
        // A null anywhere in the status chain still posts an event, carrying false.
        EventBus.getDefault().post(
            MobileNetworkEvent(
                "mobile" == t.alarmHostStatus?.hostStatus?.ezvizNetwork
            )
        )
    }
}
