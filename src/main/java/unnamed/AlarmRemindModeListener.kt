package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The reply to an alarm-remind switch change of [deviceInfoEx] to [enable] (devices without do-not-disturb
 * support): success redraws the list with the new switch state, failure shows a toast. The waiting dialog
 * closes either way.
 */
class AlarmRemindModeListener(
    private val deviceInfoEx: DeviceInfoEx,
    private val enable: Boolean,
    private val fragment: BaseChannelListFragment
) : AsyncListener<Any, Throwable>() {

    override fun onResult(result: Any?, from: From?) {
        fragment.dismissWaitingDialog()
        deviceInfoEx.deviceInfoExt.setSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE, enable)
        fragment.notifyAdapter()
    }

    override fun onError(error: Throwable?) {
        fragment.dismissWaitingDialog()
        fragment.showToast(R.string.hc_public_operational_fail)
    }
}
