/*
 * Bundles a device's serial, category, name, installer and ARC flags with an optional policy
 * entity, an optional company name and a ModifyDevicePolicyAdapter view type.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity

data class DevicePolicyAdapterData (
    val deviceSerial: String,
    val deviceCategory: Int,
    val deviceName: String,
    val superInstaller: Boolean,
    val isArcDisable: Boolean,
    val policy: ExpPolicyEntity?,
    val thirdPartyCompanyName: String?,
    val location: ModifyDevicePolicyAdapter.ViewType
)
