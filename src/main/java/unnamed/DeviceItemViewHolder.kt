package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class DeviceItemViewHolder(view: View) : BaseDeviceViewHolder(view) {
    /**
     * These two may be null when the layout lacks them. The other two are required and fail at
     * construction if missing.
     */
    val disableLayout :FrameLayout? = view.findViewById(DeviceItemIdRes.disable_layout)
    val disableText :TextView? = view.findViewById(DeviceItemIdRes.disable_tv)
    val deviceItem :LinearLayout = view.findViewById(DeviceItemIdRes.device_item)
    val deviceIcon :ImageView = view.findViewById(DeviceItemIdRes.device_iv)
}
