package unnamed

import com.hikvision.hikconnect.convergence.page.service.partner.CooperativeServiceAdapter
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteDeviceInfoResp

/**
 * One row of the cooperative service list: the site header ([viewType] Top, [siteName]) or one
 * device of the site with its services and policies (Center, or Bottom for the last loaded one).
 */
data class SiteDeviceItem(
    val viewType: CooperativeServiceAdapter.ViewType,
    val siteId: String,
    val siteName: String? = null,
    val deviceId: String = "",
    val deviceName: String? = null,
    val deviceType: Int = 0,
    val policies: List<SaasSiteDeviceInfoResp.Policy>? = null,
    val hasHostedService: Boolean = false,
    val hasHealthService: Boolean = false,
    val hasCloudStorage: Boolean = false,
    val isArcEnabled: Boolean = false,
    val isVideoEnabled: Boolean = false,
    val hasLoadMore: Boolean = false
)
