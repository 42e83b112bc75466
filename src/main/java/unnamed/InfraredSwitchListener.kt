package unnamed

import com.hikvision.hikconnect.devicesetting.holder.InfraredHolder
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/** The result of setting the infrared light to [enable]: the row is shown again with the new state, or a toast tells the failure. */
class InfraredSwitchListener(private val holder: InfraredHolder, private val enable: Boolean) : AsyncListener<Any, Exception>() {

    override fun onResult(result: Any?, from: From) {
        holder.settingContext?.deviceInfo?.setSwitchStatus(DeviceSwitchType.INFRARED_LIGHT, enable)
        InfraredHolder.refresh(holder)
        holder.showToast(if (enable) R.string.alarm_setted_success else R.string.alarm_setted_close_success)
    }

    override fun onError(error: Exception) {
        super.onError(error)
        InfraredHolder.refresh(holder)
        val code = (error as? YSNetSDKException)?.errorCode ?: 0
        holder.callback?.showToast(if (enable) R.string.enable_fause_exception else R.string.disable_fause_exception, code)
    }
}
