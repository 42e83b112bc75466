package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.setting.zone.TemperatureSettingContract
import com.hikvision.hikconnect.axiom2.setting.zone.TemperatureSettingPresenter

/**
 * The temperature save request of TemperatureSettingActivity: when the panel accepts it, the item
 * that was sent becomes the screen's item; either way the waiting dialog closes.
 */
class TemperatureDetectorSaveObserver(
    private val presenter: TemperatureSettingPresenter,
    private val savedItem: TemperatureHumidityDetectorItem,
    private val view: TemperatureSettingContract.View2
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(t: BaseResponseStatusResp) {
        view.dismissWaitingDialog()
        view.onDetectorSaved(savedItem)
    }

    override fun onFinally() {
        view.onRequestComplete()
    }
}
