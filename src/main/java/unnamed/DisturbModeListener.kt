package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The reply to a do-not-disturb change on a card: on success the device's global status takes [targetStatus] and
 * the list is redrawn; on failure a toast tells so. The waiting dialog closes either way.
 */
class DisturbModeListener(
    private val fragment: BaseChannelListFragment,
    private val deviceInfoEx: DeviceInfoEx,
    private val targetStatus: Int
) : AsyncListener<Void, BaseException>() {

    override fun onResult(result: Void?, from: From) {
        fragment.dismissWaitingDialog()
        deviceInfoEx.statusInfo?.globalStatus = targetStatus
        fragment.notifyAdapter()
    }

    override fun onError(error: BaseException) {
        fragment.dismissWaitingDialog()
        fragment.showToast(R.string.hc_public_operational_fail)
    }
}
