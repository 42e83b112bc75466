package unnamed

import com.hikvision.hikconnect.devicesetting.light.LightBrightSettingActivity
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import kotlinx.android.synthetic.main.activity_light_bright_setting.*

/**
 * The answer to a brightness change to [level]: on success it becomes the device's current (and stored)
 * brightness; on failure a toast says so and the bar goes back to the current level.
 */
class BrightnessCallback(
    private val activity: LightBrightSettingActivity,
    private val level: Int
) : AsyncListener<Int, YSNetSDKException>() {

    override fun onResult(result: Int?, from: From) {
        activity.dismissWaitingDialog()
        activity.currentBrightness = level
        activity.brightness = level
        DeviceManager.getDevice(activity.deviceId).local()?.statusInfo?.optionals?.brightness = level
    }

    override fun onError(error: YSNetSDKException?) {
        activity.dismissWaitingDialog()
        activity.showToast(R.string.hc_public_operational_fail)
        activity.seek_bar.progress = activity.currentBrightness
    }
}
