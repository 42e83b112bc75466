package unnamed

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder

/** The bottom row of a device card: the mask over the card, channel entry, top tag, icons and arm controls. */
class CameraListArmViewHolder(view: View) : BaseViewHolder(view) {
    val rootView: View = view
    val maskView: View = view.findViewById(R.id.card_bottom_mask_view)
    val operateView: View = view.findViewById(R.id.card_bottom_channel_list_tv)
    val topTagView: View = view.findViewById(R.id.card_bottom_top_tag_tv)
    val nvrDisturbIv: ImageView = view.findViewById(R.id.card_bottom_disturb_iv)
    val acuSenceIv: ImageView = view.findViewById(R.id.card_bottom_acusense_iv)
    /** Holds [R.id.iv_device_nvr_arm_action] and [R.id.pb_loading]. */
    val armLayout: View = view.findViewById(R.id.card_bottom_arm_layout)
    val armClickView: View = view.findViewById(R.id.card_bottom_subsystem_tv)
}
