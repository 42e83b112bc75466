/*
 * Fills the brightness screen from a device read: both outcomes close the waiting dialog first,
 * then a result sets the screen's values and bar.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.light.LightBrightSettingActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import kotlinx.android.synthetic.main.activity_light_bright_setting.*

/** The device as read for the brightness screen: the bar shows the light's brightness. */
class DeviceRemoteCallback(private val activity: LightBrightSettingActivity) : AsyncListener<DeviceInfoExt, Throwable>() {

    override fun onResult(result: DeviceInfoExt?, from: From) {
        activity.dismissWaitingDialog()
        // A missing result, status, optionals block or brightness reads as 0, which puts the bar
        // at its start.
        val level = result?.statusInfo?.optionals?.brightness ?: 0
        activity.brightness = level
        activity.currentBrightness = level
        activity.seek_bar.progress = level
    }

    // On failure the brightness fields and bar keep their earlier values; only a toast tells the
    // user.
    override fun onError(error: Throwable?) {
        activity.dismissWaitingDialog()
        activity.showToast(R.string.hc_public_operational_fail)
    }
}
