package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card2.widget.ChannelArmStatusLabelView

/**
 * A device card with one tappable card and the mask shown over it while the device is disabled.
 * A channel card (card2_common_channel_layout) also has the channel's picture, name and labels,
 * looked up when first used; a camera card (camera_card_item) has the picture, a title row with the name and
 * a more button.
 */
class CameraCardViewHolder(view: View) : BaseViewHolder(view) {
    val cardView: View = view.findViewById(R.id.camera_card_view)
    val offlineMask: View = view.findViewById(R.id.camera_card_offline_mask)

    val pictureView: ImageView by lazy { view.findViewById<ImageView>(R.id.camera_card_picture_iv) }
    val cameraNameText: TextView by lazy { view.findViewById<TextView>(R.id.camera_card_name_tv) }
    val shareIcon: View by lazy { view.findViewById<View>(R.id.camera_card_share_iv) }
    val cloudIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.camera_card_cloud_iv) }
    val unreadText1: TextView by lazy { view.findViewById<TextView>(R.id.camera_card_alarm_unread_tv) }
    val unreadText2: TextView by lazy { view.findViewById<TextView>(R.id.camera_card_video_unread_tv) }
    val lightIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.camera_card_light_iv) }
    val timeText: TextView by lazy { view.findViewById<TextView>(R.id.camera_card_time_tv) }
    /** The row of labels (share, cloud, unread, light). */
    val bottomLayout: View by lazy { view.findViewById<View>(R.id.camera_card_label_layout) }
    /** Holds [bottomLayout] and [timeText]. */
    val timeLayout: View by lazy { view.findViewById<View>(R.id.camera_card_time_layout) }
    /** The channel's picture frame (the card itself), sized by the device card that holds it. */
    val previewLayout: View
        get() = cardView
    /** The content of the device card that holds this channel card. */
    val contentLayout: View by lazy { view.findViewById<View>(R.id.ipc_card_content_layout) }
    val armStatusView: ChannelArmStatusLabelView by lazy { view.findViewById<ChannelArmStatusLabelView>(R.id.camera_card_arm_status_view) }
    /** The card's cover picture (the channel's picture). */
    val ivCover: ImageView
        get() = pictureView
    /** The title row of a camera card (camera_card_item) and its more button. */
    val layoutTitle: View by lazy { view.findViewById<View>(R.id.camera_card_title_layout) }
    val ivMore: ImageView by lazy { view.findViewById<ImageView>(R.id.camera_card_more_iv) }
    val rootView: View
        get() = itemView
}
