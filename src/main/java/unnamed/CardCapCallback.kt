/*
 * Handles the card-capability reply for a device: the CardCap it carries is stored on the
 * presenter and in the shared CardCapCache, keyed by the presenter's device serial, and the idle
 * callback asks the presenter to refresh its view.
 */
package unnamed

import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.CardSettingContract
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.CardSettingPresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CardCapResp
import com.ys.ezdatasource.From

class CardCapCallback(
    private val cardSettingPresenter: CardSettingPresenter,
    listener: CardSettingContract.View?
) : AxiomRequestListener<Any?, Exception>(listener, true) {

    override fun onIdle() {
        this.cardSettingPresenter.updateView(true)
    }

    override fun handleResult(result: Any?, source: From) {
        val cardCapResp = result as CardCapResp?
        this.cardSettingPresenter.cardCapInfo = cardCapResp?.CardCap

        val cardCapCache = CardCapCache.getInstance()
        val deviceSerial = this.cardSettingPresenter.deviceSerial
        val cardCap = cardCapResp?.CardCap
        // A null reply still writes a null CardCap under this serial.
        cardCapCache.cardCapMap[deviceSerial] = cardCap
    }
}
