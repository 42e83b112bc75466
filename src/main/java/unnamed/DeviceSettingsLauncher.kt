package unnamed

import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity

/** Opens the settings page of one device. */
object DeviceSettingsLauncher {

    /** Opens the settings of the device [deviceSerial]; [newTask] starts it in a task of its own. */
    @JvmStatic
    fun launch(context: Context, deviceSerial: String?, newTask: Boolean) {
        val intent = Intent(context, DeviceSettingActivity::class.java)
        intent.putExtra(DeviceSettingActivity.KEY_DEVICE_ID, deviceSerial)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
