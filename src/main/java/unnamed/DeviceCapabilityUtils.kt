package unnamed

import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/** What a device model can grant a service provider. */
object DeviceCapabilityUtils {

    /**
     * The policy types (PolicyTypeEnum) an installer may hold on a device of [model]: every device
     * grants live view and configuration; devices that record (not alarm panels, alarm boxes,
     * switches or routers) also grant playback. ARC and attendance policies are granted by the
     * platform, not picked here. [shared] is true for a device shared with the user, which grants
     * live view only.
     */
    @JvmStatic
    fun getSupportedPolicyTypes(model: DeviceModel, shared: Boolean): List<Int> {
        if (shared) {
            return listOf(PolicyTypeEnum.PREVIEW.type)
        }
        val types = mutableListOf(PolicyTypeEnum.PREVIEW.type, PolicyTypeEnum.CONFIG.type)
        val noRecording = when (model) {
            DeviceModel.ALARM_HOST, DeviceModel.AXIOM, DeviceModel.AXIOM2, DeviceModel.AXIOM_HYBRID,
            DeviceModel.AX_HYBRID_PRO, DeviceModel.ALARM_BOX, DeviceModel.CLOUD_NET_SWITCH,
            DeviceModel.HIK_ROUTER, DeviceModel.ROUTER -> true
            else -> false
        }
        if (!noRecording) {
            types.add(PolicyTypeEnum.PLAYBACK.type)
        }
        return types
    }

    @JvmStatic
    fun getPolicyTypes(model: DeviceModel, shared: Boolean): List<Int> = getSupportedPolicyTypes(model, shared)
}
