/*
 * Fills in device names on a site's info from a GroupDeviceResp lookup, then passes the site to
 * SiteOwnerTransferPresenter.handleSiteInfo. The site's own devices and its shared devices are
 * both updated in place on the same siteInfo object. On error the presenter gets siteInfo
 * unchanged, so handleSiteInfo runs on either path.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.detail.SiteOwnerTransferPresenter
import com.hikvision.hikconnect.msg.api.model.bean.GroupDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteInfoResp
import io.reactivex.observers.DefaultObserver

/**
 * 获取站点下设备名称
 */
class SiteDeviceNameObserver(private val presenter: SiteOwnerTransferPresenter,
    private val siteId: String,
    private val siteInfo: SaasSiteInfoResp) : DefaultObserver<GroupDeviceResp>() {

    override fun onError(e: Throwable) {
        presenter.handleSiteInfo(siteId, siteInfo)
    }

    override fun onNext(groupDeviceResp: GroupDeviceResp) {
        val siteDevicesName = groupDeviceResp.deviceNames
        siteInfo.data?.devices?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    // A serial missing from the map falls back to the serial itself: a device with
                    // serial AB123 and no map entry gets deviceName AB123.
                    val deviceName = siteDevicesName[it.deviceSerial] ?: it.deviceSerial
                    it.deviceName = deviceName
                }
            }
        }
        siteInfo.data?.shared?.devices?.let {
            if(it.isNotEmpty()){
                it.forEach {
                    val deviceName = siteDevicesName[it.deviceSerial] ?: it.deviceSerial
                    it.deviceName = deviceName
                }
            }
        }
        presenter.handleSiteInfo(siteId, siteInfo)
    }

    override fun onComplete() {
    }
}
