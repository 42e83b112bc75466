package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment

/** Redraws the channel list once the alarm status of [deviceInfo] has been read back from the device. */
class AlarmStatusCallback(
    private val fragment: BaseChannelListFragment,
    private val deviceInfo: IDeviceInfo
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        fragment.notifyAdapter()
    }
}
