/*
 * Caches the child views of a channel card once, at construction, so binding code can reach them
 * directly.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card2.widget.ChannelArmStatusLabelView

/**
 * Open for subclassing. Every field is nullable because findViewById returns null when the layout
 * lacks that id, so binding code must check each one before use.
 */
open class ChannelCardViewHolder(view: View) : BaseViewHolder(view) {

    val channelBg: ImageView? = view.findViewById(R.id.channel_bg_iv)

    val channelName: TextView? = view.findViewById(R.id.channel_name_tv)

    val offlineText: TextView? = view.findViewById(R.id.offline_tv)

    val shareIcon: ImageView? = view.findViewById(R.id.share_iv)

    val cloudIcon: ImageView? = view.findViewById(R.id.cloud_iv)

    val messageText: TextView? = view.findViewById(R.id.message_tv)

    val callText: TextView? = view.findViewById(R.id.call_tv)

    val supplementIcon: ImageView? = view.findViewById(R.id.supplement_iv)

    val channelTopInfo: LinearLayout? = view.findViewById(R.id.ll_channel_top_info)

    val captureTimeText: TextView? = view.findViewById(R.id.channel_capture_time_tv)

    val unreadLayout: ViewGroup? = view.findViewById(R.id.ly_top_unread)

    val armStatusView: ChannelArmStatusLabelView? = view.findViewById(R.id.channel_arm_status_view)

}
