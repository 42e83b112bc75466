package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.DetectionResp
import com.hikvision.hikconnect.axiom2.setting.zone.test.SignalTestContract
import com.hikvision.hikconnect.axiom2.setting.zone.test.SignalTestPresenter

/** The panel has put the device into signal detection: the screen shows it and the signal is read every second. */
class StartDetectionSubscriber(
    private val presenter: SignalTestPresenter,
    private val view: SignalTestContract.View2
) : Axiom2Subscriber<DetectionResp>(view) {

    override fun onNext(t: DetectionResp) {
        view.dismissWaitingDialog()
        view.showDetectionStarted(t)
        presenter.startPolling()
    }
}
