package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/** Keeps the CPU and memory use a cloud network switch [device] reported and redraws the list. */
class SwitchStatusCallback(
    private val device: DeviceInfoExt,
    private val fragment: BaseChannelListFragment
) : (Int, Int) -> Unit {
    override fun invoke(cpuUsing: Int, memoryUseRate: Int) {
        ChannelListCache.switchUsages[device.deviceSerial] = Pair(cpuUsing, memoryUseRate)
        fragment.notifyAdapter()
    }
}
