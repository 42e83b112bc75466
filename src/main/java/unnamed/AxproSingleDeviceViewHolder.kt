package unnamed

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder

/** The card of a single AX Pro panel: the panel's picture and its one-key alarm button. */
class AxproSingleDeviceViewHolder(view: View) : BaseViewHolder(view) {
    val deviceImage: ImageView = view.findViewById(R.id.axpro_device_iv)
    val oneKeyAlarmView: View = view.findViewById(R.id.axpro_one_key_alarm_iv)
}
