/*
 * Lists the devices carried by a SaaS push message, handing view holder creation and binding to
 * one item component chosen from the message's pushStatus. The constructor picks the component,
 * passes the check callback to checkable components and decides which device list to show. Binding
 * then computes each row's installer mode from the same message. SelectionHelper lets a second
 * caller hear row check changes alongside the constructor's callback.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.model.BaseSaaSDeviceItemComponent
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity

class SaasDeviceListAdapter(
    private val context: Context,
    private val pushInfo: SaasMessageInfo?,
    onCheckedChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CheckedChangeCallback {
        fun onChanged()
    }

    private var devices: List<DevicesEntity>? = null

    /**
     * The component is chosen once per adapter. Transfer and trust statuses reuse the message's
     * consumed value, while the permission-change and installer-trust statuses pass a fixed 1. The
     * capability, temp and cloud-storage statuses get their own components with an enable flag,
     * and unlisted statuses fall back to a checkable component with consumed.
     */
    private val component: BaseSaaSDeviceItemComponent = when {
        pushInfo?.pushStatus == PushStatus.TRANSFER_GROUP.type ||
                pushInfo?.pushStatus == PushStatus.TRANSFER_OWNER.type ||
                pushInfo?.pushStatus == PushStatus.TRUST_RESOURCE.type ||
                pushInfo?.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type ||
                pushInfo?.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
            SaasCheckableComponent(context, pushInfo.consumed)
        }
        pushInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type -> {
            SaasCheckableComponent(context, 1)
        }
        pushInfo?.pushStatus == PushStatus.SITE_DEVICE_USAGE_PERMISSION_CHANGED.type -> {
            SaasCheckableComponent(context, 1)
        }
        pushInfo?.pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type -> {
            SaasCheckableComponent(context, 1)
        }
        pushInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type -> {
            SaasCheckableComponent(context,1)
        }
        pushInfo?.pushStatus == PushStatus.RELEASE_RESOURCE.type -> {
            TransferComponent(context)
        }
        pushInfo?.pushStatus == PushStatus.ENABLE_CAPABILITIES.type -> {
            PermissionComponent(context, true)
        }
        pushInfo?.pushStatus == PushStatus.DISABLE_CAPABILITIES.type -> {
            PermissionComponent(context, false)
        }
        pushInfo?.pushStatus == PushStatus.TEMP_ENABLE.type -> {
            TempComponent(context, true)
        }
        pushInfo?.pushStatus == PushStatus.TEMP_DISABLE.type -> {
            TempComponent(context, false)
        }
        pushInfo?.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_ENABLE.type -> {
            CapabilityComponent(context, true)
        }
        pushInfo?.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_DISABLE.type -> {
            CapabilityComponent(context, false)
        }
        else -> {
            SaasCheckableComponent(context, pushInfo!!.consumed)
        }
    }

    init {
        devices = ArrayList()
        // Only checkable components accept the callback; for the others, the constructor's
        // onCheckedChanged is never invoked.
        if (component is SaasCheckableComponent) {
            component.onCheckedChanged = onCheckedChanged
        }
        // Missing lists are replaced with empty ones on the message itself, so later readers of
        // pushInfo see an empty list rather than null.
        if (pushInfo?.devices == null) {
            pushInfo?.devices = ArrayList()
        }
        if (pushInfo?.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type && pushInfo.shared?.devices == null) {
            pushInfo.shared?.devices = ArrayList()
        }
        // TRUST_RESOURCE_CAT reads its devices from the shared part of the message. If shared is
        // null, devices becomes null and getItemCount reports 0.
        devices = if (pushInfo?.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
            pushInfo.shared?.devices
        } else pushInfo?.devices
    }

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = devices?.get(position)
        // Installer mode needs superInstaller and is off for TRUST_RESOURCE_CAT. For
        // TRUST_RESOURCE it is also off when isPartnerJudge is set, so superInstaller true,
        // TRUST_RESOURCE and isPartnerJudge true give false.
        val installer = pushInfo?.superInstaller == true &&
                pushInfo.pushStatus != PushStatus.TRUST_RESOURCE_CAT.type &&
                (pushInfo.pushStatus != PushStatus.TRUST_RESOURCE.type || !pushInfo.isPartnerJudge)
        if (device != null) {
            component.bindViewHolder(holder, device, installer)
        }
    }

    /**
     * viewType is ignored, so every row uses the single component's holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return component.createViewHolder(parent)
    }

    /** The device rows' check listener: one more listener heard after the adapter's own. */
    val selectionHelper = SelectionHelper()

    inner class SelectionHelper {
        // This is captured when selectionHelper is built, which happens after the init block, so
        // it holds the constructor's callback.
        private val own = (component as? SaasCheckableComponent)?.onCheckedChanged

        /** Whether the rows can be checked (transfer, trust and permission messages). */
        fun isReady(): Boolean = component is SaasCheckableComponent

        var listener: (() -> Unit)? = null
            set(value) {
                field = value
                // Each assignment rebuilds the wrapper from the captured constructor callback. A
                // new listener therefore replaces the previous one instead of stacking, and null
                // leaves only the constructor callback. Non-checkable components ignore the
                // assignment.
                val checkable = component as? SaasCheckableComponent ?: return
                checkable.onCheckedChanged = {
                    own?.invoke()
                    value?.invoke()
                }
            }
    }
}
