package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

/** The card of a cloud storage box: its content (tapped to open the box) and the overlay of a disabled box. */
class CloudHostViewHolder(view: View) : BaseViewHolder(view) {
    val contentLayout: View = view.findViewById(R.id.cloudhost_content_layout)
    val disableLayout: View = view.findViewById(R.id.disable_mask_layout)
}
