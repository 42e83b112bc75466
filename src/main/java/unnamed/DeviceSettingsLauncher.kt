package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the settings page of one device. */
object DeviceSettingsLauncher {

    /** Opens the settings of device [deviceSerial]; [clearTop] brings an open settings page to the front instead. */
    @JvmStatic
    fun launch(context: Context, deviceSerial: String?, clearTop: Boolean) {
        val postcard = ARouter.getInstance().build("/devicesetting/device/setting")
            .withString("key_device_id", deviceSerial)
        if (clearTop) postcard.withFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postcard.navigation(context)
    }

    @JvmStatic
    fun openDeviceSettings(context: Context, deviceSerial: String?, clearTop: Boolean) =
        launch(context, deviceSerial, clearTop)
}
