package unnamed

import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo
import com.hikvision.hikconnect.sdk.device.SADPDevice
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo

/**
 * The SaaS message detail screen as the site, device-search and move presenters report to it.
 */
interface ActivityCallbacks {
    /** The device answered a local request ([response] empty when it timed out). */
    fun onDeviceResponse(response: String?)

    fun onPermissionChanged(changed: Boolean)

    fun onSiteDeviceInfoLoaded(siteDeviceInfo: SaasSiteDeviceInfo)

    fun showPermissionAgreeDialog()

    fun resetLoadedFlag()

    fun onBackClicked()

    fun showMoveDeviceSiteInfo(moveDeviceInfo: SaasMoveDeviceSiteResp.Data?)

    /** The local search ended without finding the device in time. */
    fun onDeviceSearchTimeEnd()

    fun onDeviceSearchSuccess(device: SADPDevice)

    fun onDeviceSearchFailed()

    fun onArcInfoLoaded(arcInfo: SiteArcInfo)

    fun showPermissionResult(result: Boolean)
}
