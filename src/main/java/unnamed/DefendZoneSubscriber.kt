/*
 * Handles the response to a zone option update. On a response the view applies the option passed
 * at construction, without reading the response body, and on finish the waiting dialog closes.
 * Both steps do nothing when the presenter has no view.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter

class DefendZoneSubscriber(private val presenter: DefendZoneSettingListPresenter,
                           private val option: OptionItem,
                           view: DefendZoneSettingListContract.View) : Axiom2Subscriber<BaseResponseStatusResp>(view) {
    override fun onFinish() {
        presenter.getView()?.dismissWaitingDialog()
    }

    override fun onNext(resp: BaseResponseStatusResp) {
        presenter.getView()?.updateZoneOption(option)
    }
}
