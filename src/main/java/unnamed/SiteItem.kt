package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.SiteDetailListAdapterNew
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.NewPolicy

/**
 * One row of the service provider detail list: a site header (Top) or one of its devices
 * (Center, or Bottom for the last shown device). The constructor order is the one the detail
 * screen builds rows with; the adapter reads the same values under its own names below.
 */
class SiteItem(
    val groupId: String,
    val siteName: String,
    val isTenant: Boolean,
    val isShare: Boolean,
    val isArcRelation: Boolean,
    val isInstallerSelf: Boolean,
    val isSuperInstaller: Boolean,
    val isHandoverShare: Boolean,
    /** supportOTAP 3 on an alarm panel (category 11); always false on a header row. */
    val isOtap: Boolean,
    /** 3 = share model 1, 2 = admin of share model 2, 1 = non-admin of share model 2, 0 = other. */
    val shareType: Int,
    val serial: String,
    val deviceName: String,
    val deviceCategory: Int,
    val isActivated: Boolean,
    val hasCloudStorage: Boolean,
    val healthCheckEnable: Boolean,
    /** True on the last shown device of a group when more devices remain hidden. */
    val isLastPageItem: Boolean,
    val canModifyPermission: Boolean,
    val policys: List<NewPolicy>?,
    val companyName: String?,
    val hcPolicies: List<HcPolicy>?,
    val deviceCount: List<DeviceTypeCount>?,
    val serviceType: SiteDetailListAdapterNew.ViewType
) {
    // Names the list adapter binds with.
    val deviceKind: Int get() = shareType
    val policyKey: String get() = serial
    val deviceType: Int get() = deviceCategory
    val policies: List<NewPolicy>? get() = policys
    val thirdAttendanceName: String? get() = companyName
    val deviceTypeCounts: List<DeviceTypeCount>? get() = deviceCount
    val hostedServiceEnabled: Boolean get() = isActivated
    val cloudStorageEnabled: Boolean get() = hasCloudStorage
    val healthServiceEnabled: Boolean get() = healthCheckEnable
    val loadMoreEnabled: Boolean get() = isLastPageItem
    val modifyPermissionEnabled: Boolean get() = canModifyPermission
    /** The OTAP flag (passed on as isOtap to the permission screens). */
    val hasSubPermissionI: Boolean get() = isOtap
    /** Whether the user manages the site (passed on as isShowPolicy / isManager). */
    val hasSubPermissionG: Boolean get() = isSuperInstaller
    /** Whether the site is a tenant (B2C) site (passed on as isB2c). */
    val hasSubPermissionH: Boolean get() = isTenant
    val hasArcService: Boolean get() = isArcRelation
    val arcPermanent: Boolean get() = isInstallerSelf
    val hasPartnerService: Boolean get() = isShare
    val isHasDevicePermission: Boolean get() = isHandoverShare
}
