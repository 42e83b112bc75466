package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.extdev.WiredExtDevContract
import com.hikvision.hikconnect.axiom2.extdev.WiredExtDevPresenter
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp

/**
 * The one-shot status read of the wired devices of module [extDevType] (panels below capability
 * version 4, which page nothing): the answer replaces the whole list.
 */
internal class WiredExtDevStatusCallback(
    val extDevType: String?,
    private val presenter: WiredExtDevPresenter,
    private val view: WiredExtDevContract.View
) : Axiom2Subscriber<AlarmHostStatusResp>(view) {

    override fun onNext(t: AlarmHostStatusResp) {
        presenter.zoneDeviceList.clear()
        presenter.outputDeviceList.clear()
        presenter.showDeviceList(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        view.showLoadError()
    }

    override fun onFinish() {
        view.hideLoading()
    }
}
