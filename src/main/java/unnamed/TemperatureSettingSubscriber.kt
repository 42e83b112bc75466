/*
 * Handles the response to saving a temperature and humidity detector: success hands the saved item
 * to the view through onDetectorSaved, and failure closes the waiting dialog and tells the view
 * the request is complete. Both paths reach the view through the presenter.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.setting.zone.TemperatureSettingContract
import com.hikvision.hikconnect.axiom2.setting.zone.TemperatureSettingPresenter

class TemperatureSettingSubscriber(
    private val presenter: TemperatureSettingPresenter,
    private val item: TemperatureHumidityDetectorItem,
    view: TemperatureSettingContract.View2
) : Axiom2Subscriber<BaseResponseStatusResp>(view, false, 2) {
    override fun onRequestFailed() {
        presenter.view.dismissWaitingDialog()
        presenter.view.onRequestComplete()
    }

    override fun onNext(t: BaseResponseStatusResp) {
        presenter.view.onDetectorSaved(item)
    }
}
