package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

/** The card of one subsystem (area) of a panel: its picture, name, arm status and the alarm/stay/away buttons. */
class AreaViewHolder(view: View) : BaseViewHolder(view) {
    val cardView: AreaCardView = view.findViewById(R.id.area_card_view)
    val pictureView: ImageView = view.findViewById(R.id.area_card_picture_iv)
    val nameView: TextView = view.findViewById(R.id.area_card_name_tv)
    val statusView: TextView = view.findViewById(R.id.area_card_status_tv)
    val alarmView: ImageView = view.findViewById(R.id.iv_alarm)
    val stayView: ImageView = view.findViewById(R.id.iv_stay_arm)
    val awayView: ImageView = view.findViewById(R.id.iv_away_arm)
}
