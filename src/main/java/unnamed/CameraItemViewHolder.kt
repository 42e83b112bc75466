package unnamed

import android.view.View
import android.widget.TextView

/** A device row of the home line list: its name, description, status and extra views. */
class CameraItemViewHolder(view: View) {
    val itemLayout: View = view
    val nameText: TextView = view.findViewById(R.id.camera_item_name_tv)
    val descView: View = view.findViewById(R.id.camera_item_desc_tv)
    val statusView: View = view.findViewById(R.id.camera_item_status_iv)
    val extraView: View = view.findViewById(R.id.camera_item_extra_layout)
}
