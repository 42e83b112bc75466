package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneItemConfigInfo
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter

class ZoneConfigSubscriber2(private val presenter: DefendZoneSettingListPresenter, private val callback: LoadSettingCallback?, private val zoneConfig: ZoneConfigResp, view: DefendZoneSettingListContract.View) : Axiom2Subscriber<ZoneItemConfigInfo>(view) {

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissWaitingDialog()
    }

    override fun onNext(t: ZoneItemConfigInfo) {
        // Cleared only on success; an error leaves it as it was.
        presenter.isNeedZoneConfig = false

        callback?.run {
            // A null message is passed on as an empty string.
            onLoadFinished(message ?: "")
        }

        presenter.view.dismissWaitingDialog()
        // When the reply has no Zone, the configuration given at construction is stored and used
        // for the refresh.
        presenter.zoneConfigResp = t.Zone ?: zoneConfig
        presenter.refreshOptionList(t.Zone ?: zoneConfig, callback)
    }
}
