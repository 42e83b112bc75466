package unnamed

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the settings page of one device. */
object DeviceSettingsLauncher {

    /** Opens the settings of device [deviceSerial]; [clearTop] brings an open settings page to the front instead. */
    @JvmStatic
    fun launch(activity: Activity, deviceSerial: String, clearTop: Boolean) {
        val postcard = ARouter.getInstance().build("/devicesetting/device/setting")
            .withString("key_device_id", deviceSerial)
        if (clearTop) postcard.withFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postcard.navigation(activity)
    }

    @JvmStatic
    fun openDeviceSettings(activity: Activity, deviceSerial: String, clearTop: Boolean) =
        launch(activity, deviceSerial, clearTop)
}
