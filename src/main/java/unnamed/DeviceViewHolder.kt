/*
 * Holds the views of one device row, found once when the holder is built so binding code can read
 * them as fields; an ID missing from the row layout fails at construction.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

class DeviceViewHolder(view: View) : BaseViewHolder(view) {
    val nameText: TextView
    val shareHint: TextView
    val deviceImage: ImageView
    val baseLayout: ViewGroup
    val disableMask: ViewGroup

    init {
        nameText = view.findViewById(R.id.name_tv)
        shareHint = view.findViewById(R.id.share_hint)
        deviceImage = view.findViewById(R.id.device_image_iv)
        baseLayout = view.findViewById(R.id.line_adapter_base_layout)
        disableMask = view.findViewById(R.id.disable_mask_layout1)
    }
}
