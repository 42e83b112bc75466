/*
 * The view hears onStatusRefreshed(true) after both success and error.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.external.ExtDeviceStatusContract
import com.hikvision.hikconnect.axiom2.external.ExtDeviceStatusPresenter
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp

/** Takes the status of one siren the panel answered by its id. */
class SirenSubscriber(
    private val presenter: ExtDeviceStatusPresenter,
    private val view: ExtDeviceStatusContract.View2
) : Axiom2Subscriber<AlarmHostStatusResp.SirenItem>(view) {

    override fun onNext(t: AlarmHostStatusResp.SirenItem) {
        // A reply without a siren changes nothing, but the refresh is still reported.
        t.siren?.let { presenter.updateStatus(it, ExtDevType.Siren) }
        view.onStatusRefreshed(true)
    }

    override fun onError(e: Throwable) {
        // The base subscriber's error handling runs first, then the refresh ends as on success.
        super.onError(e)
        view.onStatusRefreshed(true)
    }
}
