/*
 * Handles the detector capability reply for a zone. It stores the capability on the presenter and
 * checks zoneType and detectorContactMode against their allowed option lists; a value not in its
 * list is replaced with the first option. The adjusted config then goes to one of two presenter
 * handlers, chosen by request type. On error, the base handling runs and the waiting dialog is
 * then closed.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.TransmitterExternalDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.helper.TransmitterDetectorPresenter

class ZoneConfigSubscriber(
    val presenter: TransmitterDetectorPresenter,
    val zoneConfig: ZoneConfigResp,
    val requestParams: OptionItem,
    view: DefendZoneSettingListContract.View
) : Axiom2Subscriber<TransmitterExternalDetectorCapResp>(view) {

    override fun onNext(capabilityResp: TransmitterExternalDetectorCapResp) {
        presenter.detectorCap = capabilityResp

        // Validate zoneType
        val isZoneTypeValid = capabilityResp.zoneType?.opt?.contains(zoneConfig.zoneType) == true
        if (!isZoneTypeValid) {
            // With options [a, b] and a current value c, the value becomes a; a missing or empty
            // list sets it to null.
            zoneConfig.zoneType = capabilityResp.zoneType?.opt?.firstOrNull()
        }

        // Validate detectorContactMode
        val isContactModeValid = capabilityResp.detectorContactMode?.opt?.contains(zoneConfig.detectorContactMode) == true
        if (!isContactModeValid) {
            zoneConfig.detectorContactMode = capabilityResp.detectorContactMode?.opt?.firstOrNull()
        }

        // Route by request type
        if (requestParams.type == 1802) {
            // Request type 1802 goes to handleZoneConfigByType, and every other type goes to
            // handleZoneConfig.
            presenter.handleZoneConfigByType(zoneConfig, requestParams)
        } else {
            presenter.handleZoneConfig(zoneConfig, requestParams)
        }
    }

    override fun onError(e: Throwable) {
        // The base subscriber handles the error first, then the waiting dialog is closed.
        super.onError(e)
        presenter.view.dismissWaitingDialog()
    }
}
