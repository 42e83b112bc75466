package unnamed

import com.hikvision.hikconnect.convergence.page.detail.edit.EditDevicePolicyActivity

/** A permission of the device list was (un)ticked: the select-all label follows the new selection. */
class DeviceListDelegate(private val activity: EditDevicePolicyActivity) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        activity.updateSelectAllButtonText()
    }
}
