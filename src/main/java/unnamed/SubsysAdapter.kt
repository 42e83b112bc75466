package unnamed

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum

/**
 * The subsystem (area) cards of the panel's main screen: name, state, stay/away arm buttons (lit
 * when the area is in that state) and, while it alarms, the alarm button that clears it. In select
 * mode a tap picks the card instead of opening it. Subclasses change the icons and the row size.
 */
open class SubsysAdapter(
    list: List<AxiomSubsystem>,
    protected val context: Context,
    private val listener: SubsysListener,
    layoutRes: Int
) : HeaderFooterAdapter<AxiomSubsystem>(list, layoutRes) {

    /** The cards' areas (the list the adapter was made with). */
    val dataList: List<AxiomSubsystem>
        get() = data

    open fun getStayArmIconRes(hasStay: Boolean): Int =
        if (hasStay) R.drawable.axiom2_subsys_stay_arm else R.drawable.ax2_to_stay_arm

    open fun getAwayArmIconRes(hasAway: Boolean): Int =
        if (hasAway) R.drawable.axiom2_subsys_away_arm else R.drawable.ax2_to_away_arm

    open fun getAlarmIconRes(): Int = R.drawable.icon_alarm

    override fun convert(holder: BaseViewHolder, item: AxiomSubsystem, index: Int) {
        holder.getView<TextView>(R.id.tv_subsys_name).text =
            item.name ?: context.getString(R.string.subsystem_name_format, item.id)
        holder.getView<TextView>(R.id.tv_subsys_status).text = when (item.status) {
            SubStatusEnum.away -> context.getString(R.string.p03_away_selected)
            SubStatusEnum.stay -> context.getString(R.string.p03_stay_selected)
            SubStatusEnum.arming -> context.getString(R.string.host_organizedefence)
            SubStatusEnum.disarm -> context.getString(R.string.p03_disarm_selected)
            null -> ""
        }
        val stay = holder.getView<ImageView>(R.id.iv_stay_arm)
        val away = holder.getView<ImageView>(R.id.iv_away_arm)
        val alarm = holder.getView<ImageView>(R.id.iv_alarm)
        val select = holder.getView<ImageView>(R.id.iv_select)
        stay.setImageResource(getStayArmIconRes(item.status == SubStatusEnum.stay))
        away.setImageResource(getAwayArmIconRes(item.status == SubStatusEnum.away))
        alarm.setImageResource(getAlarmIconRes())
        alarm.visibility = if (item.isAlarming == true) android.view.View.VISIBLE else android.view.View.GONE
        select.visibility = if (item.selectable) android.view.View.VISIBLE else android.view.View.GONE
        select.isSelected = item.selected

        stay.setOnClickListener { listener.onStayArmClick(index) }
        away.setOnClickListener { listener.onAwayArmClick(index) }
        alarm.setOnClickListener { listener.onClearAlarmClick(index) }
        holder.itemView.setOnClickListener {
            if (item.selectable) {
                item.selected = !item.selected
                notifyItemChanged(index + getHeaderLayoutCount())
                listener.onSelectChanged()
            } else {
                listener.onSubsysClick(index)
            }
        }
    }
}
