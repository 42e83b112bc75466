package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.model.BaseSaaSDeviceItemComponent
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity

/**
 * Device rows of a transfer, trust or permission message: each row shows the device's permissions and,
 * while the message is not handled ([consumed] 0), a box that grants or withdraws all of them. A
 * super installer ([installer]) gets every permission: the box is ticked and fixed.
 */
class SaasCheckableComponent(context: Context, private val consumed: Int) : BaseSaaSDeviceItemComponent(context) {

    var onCheckedChanged: (() -> Unit)? = null

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, device: DevicesEntity, installer: Boolean) {
        super.bindViewHolder(holder, device, installer)
        val row = holder as BaseSaaSDeviceItemComponent.DeviceViewHolder
        val policies = device.expPolicy
        if (consumed != 0 || policies.isNullOrEmpty()) return
        row.check.visibility = View.VISIBLE
        row.check.isChecked = installer || policies.all { it.isSelected == 1 }
        row.check.isEnabled = !installer
        row.check.setOnCheckedChangeListener { _, checked ->
            policies.forEach { policy ->
                policy.isSelected = if (checked) 1 else 0
                policy.ext?.forEach { it.status = if (checked) 1 else 0 }
            }
            onCheckedChanged?.invoke()
        }
    }

    override fun describe(device: DevicesEntity): CharSequence? = device.policyStr
}

/** Device rows of a released site: name and serial only. */
class TransferComponent(context: Context) : BaseSaaSDeviceItemComponent(context) {
    override fun describe(device: DevicesEntity): CharSequence? = device.deviceSerial
}

/** Device rows of a message that turned the passenger-flow capability on ([enabled]) or off. */
class PermissionComponent(context: Context, private val enabled: Boolean) : BaseSaaSDeviceItemComponent(context) {
    override fun describe(device: DevicesEntity): CharSequence? =
        context.getString(if (enabled) R.string.passenger_flow_enabled_title else R.string.passenger_flow_disabled_title)
}

/** Device rows of a message that turned temperature measurement on ([enabled]) or off. */
class TempComponent(context: Context, private val enabled: Boolean) : BaseSaaSDeviceItemComponent(context) {
    override fun describe(device: DevicesEntity): CharSequence? =
        context.getString(if (enabled) R.string.temperature_measurement_enabled_title else R.string.temperature_measurement_disabled_title)
}

/** Device rows of a message that activated ([enabled]) or stopped the cloud storage of the devices. */
class CapabilityComponent(context: Context, private val enabled: Boolean) : BaseSaaSDeviceItemComponent(context) {
    override fun describe(device: DevicesEntity): CharSequence? =
        context.getString(if (enabled) R.string.saas_cloud_storage_activated_title else R.string.saas_cloud_storage_disabled_title)
}
