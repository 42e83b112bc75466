package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneSearchResp
import com.hikvision.hikconnect.axiom2.setting.subsystem.SubsystemSettingPresenter

/**
 * Observer of the subsystem setting screen's first load (capabilities, timed settings, zone names,
 * merged so that every request runs). Capabilities are kept in IsapiDataCache; once all replies
 * are in (or one failed) the screen shows what came.
 */
class ConfigLoadObserver(private val presenter: SubsystemSettingPresenter) : Axiom2Subscriber<Any>(presenter.view) {

    override fun onNext(t: Any) {
        when (t) {
            is HostConfigCapResp, is SubSysTimeCapabilityResp, is SubsysCapResp -> IsapiDataCache.put(t.javaClass, t)
        }
        presenter.onConfigLoaded(t)
    }

    override fun onTerminate() {
        presenter.showLoaded()
    }
}
