/*
 * Adapts the subsystem list of an area detail screen into horizontal cards. Its icon overrides
 * pick stay-arm, away-arm and alarm drawables for the base SubsysAdapter. Each bind resizes the
 * card's root layout from the screen width before the base class fills it in. The sizes are
 * computed once, from the screen width at the time the adapter is built.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.utils.Utils

/**
 * axiom2 区域详情子系统 adapter
 */
class HorizontalComponentAdapter(list: List<AxiomSubsystem>, context: Context,
                                 listener: SubsysListener)
    : SubsysAdapter(list, context, listener, R.layout.item_subsys_horizontal_axiom2_component) {

    /**
     * 区域子系统防区列表来两个防区及以上
     */
    val itemWidthMulti = context.resources.displayMetrics.widthPixels - Utils.dp2px(context, 40f)
    /**
     * 区域子系统防区列表只有一个防区
     */
    val itemWidthSingle = context.resources.displayMetrics.widthPixels - Utils.dp2px(context, 22f)
    /**
     * Height of the only card, taller than the 190dp used when there are several.
     */
    val itemHeightSingle = Utils.dp2px(context, 202.0f)
    val itemHeightMulti = Utils.dp2px(context, 190.0f)

    /**
     * Uses the _p drawable when the flag is set and the _n one otherwise; the away-arm icon below
     * follows the same rule.
     */
    override fun getStayArmIconRes(hasStay: Boolean): Int {
        return if (hasStay) R.drawable.ic_icon_stay_arm_video_48_p else R.drawable.ic_icon_stay_arm_video_48_n
    }

    override fun getAwayArmIconRes(hasAway: Boolean): Int {
        return if (hasAway) R.drawable.ic_icon_away_arm_video_48_p else R.drawable.ic_icon_away_arm_video_48_n
    }

    override fun getAlarmIconRes(): Int {
        return R.drawable.ic_info_alarm_48
    }

    /**
     * The size is set before super binds. It depends on the total item count, not on the position:
     * widthPixels less Utils.dp2px(context, 40f) with two or more items, less Utils.dp2px(context, 22f)
     * with one.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val layout = holder.getView(R.id.area_item_layout) as ViewGroup
        val layoutParams = layout.layoutParams
        // If dp2px scales by a density of 3, a 1080px-wide screen gives 960x570 cards when there
        // are several and a 1014x606 card when there is one.
        if (dataList.size > 1) {
            layoutParams.width = itemWidthMulti
            layoutParams.height = itemHeightMulti
        } else {
            layoutParams.width = itemWidthSingle
            layoutParams.height = itemHeightSingle
        }
        // Reassigning the params makes the view request a new layout with the changed size.
        layout.layoutParams = layoutParams
        super.onBindViewHolder(holder, position)
    }
}
