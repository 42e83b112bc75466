package unnamed

import com.hikvision.hikconnect.convergence.page.service.arc.ArcDeviceListAdapter
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity

/**
 * One row of the ARC company page: the site header (Top: [siteId], [groupName]) or a device of the
 * site ([deviceSerialNo], [deviceName], [deviceCategory], its policies), the last loaded one with
 * the load-more label when [showLoadMore].
 */
class ArcDeviceItem(
    val siteId: String,
    val groupName: String,
    val deviceSerialNo: String?,
    val deviceName: String,
    val deviceCategory: Int,
    val listPolicy: List<ExpPolicyEntity>?,
    val siteModel: Int,
    val showLoadMore: Boolean,
    val viewType: ArcDeviceListAdapter.ArcDeviceViewType
) {
    val siteName: String get() = groupName
    val id: String get() = deviceSerialNo ?: ""
    val deviceType: Int get() = deviceCategory
    val policies: List<ExpPolicyEntity>? get() = listPolicy
    val policys: List<ExpPolicyEntity>? get() = listPolicy
    val hasMore: Boolean get() = showLoadMore

    /** 0 when the ARC policy (type 2) is active, 2 when it is present but off, 1 without one. */
    val policyStatus: Int
        get() {
            val arc = listPolicy?.firstOrNull { it.type == ExpPolicyEntity.POLICY_ARC } ?: return 1
            return if (arc.status == ExpPolicyEntity.STATUS_HAVE) 0 else 2
        }
}
