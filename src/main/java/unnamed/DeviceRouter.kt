package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/** Opens the first page of the add flow of an add-device type. */
object DeviceRouter {

    /**
     * Opens the page that adds an [addDeviceType] device, with [extras]; false when the type has no flow
     * of its own (the user picks the kind first). The device the flow adds is the one in AddConfigManager.
     */
    @JvmStatic
    fun navigate(addDeviceType: AddDeviceType, activity: Activity, extras: Bundle?): Boolean {
        if (addDeviceType == AddDeviceType.UNKNOWN || addDeviceType == AddDeviceType.MAIN_WIRELESS_IPC) {
            return false
        }
        val config = AddConfigManager.getInstance()
        config.addDeviceType = addDeviceType
        val serial = config.deviceSerial
        DeviceManager.getInstance().setAddDevice(serial, DeviceModel.getDeviceModel(serial ?: "", config.deviceType ?: ""))
        // A wired camera joins by cable: the smart-config page waits for it; every other flow starts by
        // resetting the device.
        if (addDeviceType == AddDeviceType.WIRED_IPC) {
            config.netConfigType = NetConfigType.LINE_CONNECT
            val postcard = ARouter.getInstance().build("/addModule/device/add/smart")
            if (extras != null) postcard.with(extras)
            postcard.navigation(activity)
            return true
        }
        val intent = Intent(activity, ResetDeviceHintActivity::class.java)
        if (extras != null) intent.putExtras(extras)
        activity.startActivity(intent)
        return true
    }
}
