/*
 * Holds the views of one device list item, looked up by id once per holder; the disable layout and
 * text are typed nullable, so layouts without them still bind.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class DeviceItemViewHolder(view: View) : BaseDeviceViewHolder(view) {
    val disableLayout :FrameLayout? = view.findViewById(R.id.disable_layout)
    val disableText :TextView? = view.findViewById(R.id.disable_tv)
    val deviceItem :LinearLayout = view.findViewById(R.id.device_item)
    val deviceIcon :ImageView = view.findViewById(R.id.device_iv)
}
