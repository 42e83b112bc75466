package unnamed

import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp

/** The SaaS device records last loaded, kept for the service pages that list the same devices. */
object ServiceDataCache {
    val dataEntities = ArrayList<SaasDeviceInfoResp.DataEntity?>()

    /** The loaded device records. */
    val deviceList: List<SaasDeviceInfoResp.DataEntity> get() = dataEntities.filterNotNull()

    /** The loaded device records, as the convergence service reads them. */
    val devices: List<SaasDeviceInfoResp.DataEntity> get() = deviceList

    /** Told when the site or device records change (OldConvergencePageService.registerSiteListener). */
    val siteListeners = ArrayList<OldConvergencePageService.SaasSiteListener>()

    /** Keeps the records of [event] in place of the earlier ones. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEventMainThread(event: ServiceDataEvent) {
        dataEntities.clear()
        dataEntities.addAll(event.dataEntities)
    }
}
