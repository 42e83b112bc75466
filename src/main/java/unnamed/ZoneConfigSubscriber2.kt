/*
 * Applies one zone's fetched configuration on the zone list presenter. Success clears
 * needZoneConfig, closes the waiting dialog and rebuilds the option list. Failure only closes the
 * dialog.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneItemConfigInfo
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter

class ZoneConfigSubscriber2(private val presenter: DefendZoneSettingListPresenter, private val callback: OptionItem?, private val zoneConfig: ZoneConfigResp, view: DefendZoneSettingListContract.View) : Axiom2Subscriber<ZoneItemConfigInfo>(view) {

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.mView.dismissWaitingDialog()
    }

    override fun onNext(t: ZoneItemConfigInfo) {
        presenter.needZoneConfig = false

        presenter.mView.dismissWaitingDialog()
        // A null Zone in the reply falls back to the zoneConfig given at construction, for both
        // the stored value and the refresh.
        presenter.zoneConfigResp = t.Zone ?: zoneConfig
        presenter.refreshOptionList(t.Zone ?: zoneConfig, callback)
    }
}
