package unnamed

import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

/** A recorder of the account's own (not shared) and online: its card offers the alarm no-disturb switch. */
fun supportsNvrDisturb(deviceInfo: DeviceInfo3): Boolean =
    DeviceModelGroup.NVR.isBelong(deviceInfo.enumModel) && deviceInfo.isOnline && !deviceInfo.isShared

/** The name the camera card gives [supportsNvrDisturb]. */
fun isShowNvrDisturb(deviceInfo: DeviceInfo3): Boolean = supportsNvrDisturb(deviceInfo)

/**
 * Shows the recorder's no-disturb icon, open while its alarms are silenced (global status 1), else
 * closed; a tap asks [listener] to switch it.
 */
fun bindNvrDisturb(listener: CameraListItemClickListener, iconView: ImageView, deviceInfo: DeviceInfo3) {
    val device = deviceInfo as? DeviceInfoEx
    if (device == null) {
        iconView.visibility = View.GONE
        return
    }
    iconView.visibility = View.VISIBLE
    iconView.setImageResource(
        if (device.statusInfo?.globalStatus == 1) R.drawable.ic_common_message_open_disturb
        else R.drawable.ic_common_message_close_disturb
    )
    iconView.setOnClickListener { listener.toggleDisturbMode(device) }
}

/** Shows the AcuSense icon on the card of an online AcuSense recorder; a tap opens its scene. */
fun bindAcuSenseIcon(listener: CameraListItemClickListener, iconView: ImageView, deviceInfo: DeviceInfo3) {
    if (deviceInfo.enumModel == DeviceModel.ACUSENCE && deviceInfo.isOnline) {
        iconView.visibility = View.VISIBLE
        iconView.setOnClickListener { listener.onAcuSenseClick(deviceInfo) }
    } else {
        iconView.visibility = View.GONE
    }
}


/** The name the camera card gives [bindAcuSenseIcon]. */
fun bindAcuSence(listener: CameraListItemClickListener, iconView: ImageView, deviceInfo: DeviceInfo3) =
    bindAcuSenseIcon(listener, iconView, deviceInfo)
