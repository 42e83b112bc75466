/*
 * Used as createViewHolder once per holder and bindViewHolder per device; each bind rebuilds the
 * row's check boxes from the device's expPolicy list. Ticks write straight into the bound policy
 * objects, and the one shared [onCheckedChanged] lets the owner react to any row.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity

/**
 * A device row of a provider's shared devices: its name and one check box per permission (expPolicy).
 * Ticking a box selects the permission (isSelected 1, else 0) and calls onCheckedChanged. Hidden permissions
 * get no box.
 */
class SharedDeviceItemDelegate(private val context: Context) {

    /**
     * Called after the policy's isSelected has already been updated, so the owner reads the new
     * state.
     */
    var onCheckedChanged: kotlin.jvm.functions.Function0<Unit>? = null

    class DeviceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_shared_device_policy, parent, false)
    ) {
        val nameView: TextView = itemView.findViewById(R.id.tv_shared_device_name)
        val policyLayout: LinearLayout = itemView.findViewById(R.id.layout_shared_device_policies)
    }

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = DeviceViewHolder(parent)

    /** [readOnly] shows the boxes without letting them change. */
    fun bindViewHolder(holder: RecyclerView.ViewHolder, device: DevicesEntity, readOnly: Boolean) {
        val row = holder as DeviceViewHolder
        // Falls back to the serial when the name is null or empty, and to an empty text when both
        // are missing.
        row.nameView.text = if (device.deviceName.isNullOrEmpty()) device.deviceSerial ?: "" else device.deviceName
        // Holders are recycled, so boxes from the previously bound device must be cleared or they
        // would pile up.
        row.policyLayout.removeAllViews()
        device.getExpPolicy()?.filter { !it.hidePermissionApply }?.forEach { policy ->
            val box = CheckBox(context)
            // The label comes from the PolicyTypeEnum entry with the same type, formatted with the
            // device's third-party company name; an unknown type shows its number.
            box.text = PolicyTypeEnum.values().firstOrNull { it.type == policy.type }?.let { context.getString(it.textResource, device.thirdPartyCompanyName) }
                ?: policy.type.toString()
            box.isChecked = policy.getIsSelected() == ExpPolicyEntity.STATUS_HAVE
            box.isEnabled = !readOnly
            // The listener is set after isChecked, so setting the initial state does not change
            // the policy or call back.
            box.setOnCheckedChangeListener { _, checked ->
                policy.setIsSelected(if (checked) ExpPolicyEntity.STATUS_HAVE else ExpPolicyEntity.STATUS_NOT_HAVE)
                onCheckedChanged?.invoke()
            }
            row.policyLayout.addView(box)
        }
    }
}
