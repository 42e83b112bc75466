/*
 * Holds the views of one arm/disarm item, looking each one up by id once in init so the adapter
 * can bind them later without searching again. Only bottomParent and updateTimeText are typed
 * nullable, so only those two views may be absent from the layout.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 撤/布防ViewHolder
 */
class ArmOperateViewHolder constructor(view: View) : BaseViewHolder(view) {
    val bottomParent : ViewGroup?
    val awayArmIcon: ImageView
    val stayArmIcon: ImageView
    val disarmIcon: ImageView
    val clearAlarmIcon: ImageView
    val operateButtonLayout : LinearLayout
    val updateTimeText: TextView?
    
    init {
        bottomParent = view.findViewById(R.id.bottom_parent)
        awayArmIcon = view.findViewById(R.id.iv_away_arm)
        stayArmIcon = view.findViewById(R.id.iv_stay_arm)
        disarmIcon = view.findViewById(R.id.iv_disarm)
        clearAlarmIcon = view.findViewById(R.id.iv_clear_alarm)
        operateButtonLayout = view.findViewById(R.id.ly_operate_btn)
        updateTimeText = view.findViewById(R.id.tv_update_time)
    }
}
