package unnamed

import android.view.View

/** A device card with one tappable card and the mask shown over it while the device is disabled. */
class CameraCardViewHolder(view: View) : BaseViewHolder2(view) {
    val cardView: View = view.findViewById(R.id.camera_card_view)
    val offlineMask: View = view.findViewById(R.id.camera_card_offline_mask)
}
