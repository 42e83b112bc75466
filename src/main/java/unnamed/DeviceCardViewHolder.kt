package unnamed

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The card of one device ([DeviceCardItemBinder]): its body ([detailView]), its tags (hosted,
 * health check, risk, local), its masks and its bottom row (share, no-disturb, arming, subsystems).
 */
class DeviceCardViewHolder(view: View) : BaseViewHolder(view) {
    val detailView: View? = view.findViewById(R.id.device_card_detail_layout)
    /** Holds [hostedIv] and [healthCheckIv]. */
    val healthContainer: View? = view.findViewById(R.id.device_status_ll)
    val hostedIv: View? = view.findViewById(R.id.device_hosted_iv)
    val healthCheckIv: View? = view.findViewById(R.id.device_health_status_iv)
    val riskView: View? = view.findViewById(R.id.device_risk_status_iv)
    val localView: View? = view.findViewById(R.id.device_local_tv)
    val tagHintView: View? = view.findViewById(R.id.device_tag_hint_iv)
    val dangerUpgradeView: View? = view.findViewById(R.id.device_danger_upgrade_tv)
    val cameraLoadingView: View? = view.findViewById(R.id.camera_loading_layout)
    val offlineView: View? = view.findViewById(R.id.offline_tv)
    /** The mask of a disabled device. */
    val enableView: View? = view.findViewById(R.id.disable_mask_layout)
    val shareView: View? = view.findViewById(R.id.share_iv)
    val unDisturbIv: ImageView? = view.findViewById(R.id.card_bottom_disturb_iv)
    /** Holds [R.id.iv_device_nvr_arm_action] and [R.id.pb_loading]. */
    val armContainer: View? = view.findViewById(R.id.card_bottom_arm_layout)
    val nvrPackageView: View? = view.findViewById(R.id.card_bottom_subsystem_tv)
}
