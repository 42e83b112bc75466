package unnamed

import android.content.Context

/** Binds a device row of the home line list; a tap on the row goes to [itemClickListener]. */
open class CameraListItemBinder(
    val itemClickListener: HomeLineItemListener,
    val cameraListItemClickListener: CameraListItemClickListener
) {
    /** Shows the device's name (its serial when it has none); a row that is not [enable]d is dimmed. */
    open fun bindData(
        cameraItemViewHolder: CameraItemViewHolder,
        deviceInfo: DeviceInfo3,
        context: Context,
        enable: Boolean,
        position: Int
    ) {
        cameraItemViewHolder.nameText.text = deviceInfo.deviceName ?: deviceInfo.deviceSerial
        cameraItemViewHolder.itemLayout.alpha = if (enable) 1f else 0.5f
        cameraItemViewHolder.itemLayout.setOnClickListener { itemClickListener.onCameraItemClick(deviceInfo) }
    }
}
