package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo

/** The ARC company page (ArcCompanyInfoActivity) as its presenter and request callbacks drive it. */
interface ArcCompanyInfoView {
    fun showWaitingDialog()

    fun dismissWaitingDialog()

    fun showToast(resId: Int)

    /** Shows the site's devices up to [page] (five a page). */
    fun showDeviceList(deviceEntityList: List<SaasDeviceInfoResp.DataEntity>, page: Int)

    fun showSiteArcInfo(siteInfo: SiteArcInfo?)

    fun onDeviceListLoadFinished()

    fun refreshDeviceList(showPrompt: Boolean)

    fun onDeauthorizeSiteSuccess()

    /** The site's devices with an active ARC policy, for [page]; the load is then finished. */
    fun showDevices(devices: List<SaasDeviceInfoResp.DataEntity>, page: Int) {
        showDeviceList(devices, page)
        onDeviceListLoadFinished()
    }

    /** A policy change was sent: on success the list is loaded again after a moment, else a failure toast. */
    fun onSubmitResult(success: Boolean) {
        if (success) {
            refreshDeviceList(true)
        } else {
            showToast(R.string.hc_public_operational_fail)
        }
    }

    fun onOperationResult(success: Boolean) = onSubmitResult(success)
}
