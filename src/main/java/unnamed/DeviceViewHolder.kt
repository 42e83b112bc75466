package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Every child view is looked up once at construction so binding can reuse the references. The
 * layout must contain all five ids.
 */
class DeviceViewHolder(view: View) : BaseViewHolder(view) {
    val nameText: TextView
    val shareHint: TextView
    val deviceImage: ImageView
    val baseLayout: ViewGroup
    val disableMask: ViewGroup

    init {
        nameText = view.findViewById(NvrArmResIds.name_tv)
        shareHint = view.findViewById(NvrArmResIds.share_hint)
        deviceImage = view.findViewById(NvrArmResIds.device_image_iv)
        baseLayout = view.findViewById(NvrArmResIds.line_adapter_base_layout)
        disableMask = view.findViewById(NvrArmResIds.disable_mask_layout1)
    }
}
