package unnamed

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The card of a camera-type device: the device's row, its first channel's card ([cameraCard]),
 * the mask of a disabled device and the icons and arm controls of its bottom row.
 */
class IpcCardViewHolder(view: View) : BaseViewHolder(view) {
    val cameraCard: CameraCardViewHolder = CameraCardViewHolder(view)
    val cardLayout: View = view.findViewById(R.id.ipc_card_layout)
    val actionView: View = view.findViewById(R.id.ipc_card_action_layout)
    val disableLayout: View = view.findViewById(R.id.disable_mask_layout)
    val ipcDisturbIv: ImageView = view.findViewById(R.id.ipc_card_ipc_disturb_iv)
    val nvrDisturbIv: ImageView = view.findViewById(R.id.card_bottom_disturb_iv)
    val acuSenceIv: ImageView = view.findViewById(R.id.card_bottom_acusense_iv)
    /** Holds [R.id.iv_device_nvr_arm_action] and [R.id.pb_loading]. */
    val nvrArmLayout: View = view.findViewById(R.id.card_bottom_arm_layout)
    val nvrSubsystemView: View = view.findViewById(R.id.card_bottom_subsystem_tv)
}
