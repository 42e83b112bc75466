package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlListResp
import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/**
 * The remote controls' configs: their names and serials go to the remote controls read from the
 * status; with refresh the device list is shown again.
 */
class RemoteCtrlConfigSubscriber(
    private val presenter: AXProMainPresenter,
    private val refresh: Boolean,
    view: Axiom2MainContract.View
) : Axiom2Subscriber<RemoteCtrlListResp>(view, false, Axiom2Subscriber.ERROR_SILENT) {
    override fun onNext(t: RemoteCtrlListResp) {
        t.list?.forEach { item ->
            val config = item.RemoteCtrl
            ExtDeviceManager.remotes.firstOrNull { it.id == config.id }?.let { remote ->
                config.name?.let { remote.name = it }
                config.seq?.let { remote.seq = it }
            }
        }
        if (refresh) {
            presenter.loadDevice()
        }
    }
}
