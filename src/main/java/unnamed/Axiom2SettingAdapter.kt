/*
 * Fills every settings row from one shared layout and adds a footer row that the base adapter does
 * not know about. While the footer's FrameLayout has a child, the count, view type, holder
 * creation and binding all treat one extra position after the data as the footer. init forwards
 * the base adapter's click callbacks to the two function properties. convert picks which half of
 * the row layout to show from the item's class.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The rows of the device settings home: group rows (SettingItem: icon, name, status) and child rows
 * (SettingChildItem: name, status, new tag), then an optional footer row. A tap on a row goes to
 * [onItemClickListener]; a tap on a group row's body (setting_parent_rl) to [onItemChildClickListener].
 * Positions given to both are positions in the data list.
 */
class Axiom2SettingAdapter(data: MutableList<ListEntry>) : BaseQuickAdapter<ListEntry, BaseViewHolder>(R.layout.p02_item_setting_row, data) {

    /**
     * The JVM names keep these accessors from clashing with the base adapter's own
     * getOnItemClickListener and setOnItemClickListener.
     */
    @get:JvmName("getItemClickCallback")
    @set:JvmName("setItemClickCallback")
    var onItemClickListener: ((BaseQuickAdapter<*, BaseViewHolder>?, View?, Int) -> Unit)? = null

    @get:JvmName("getItemChildClickCallback")
    @set:JvmName("setItemChildClickCallback")
    var onItemChildClickListener: ((BaseQuickAdapter<*, BaseViewHolder>?, View?, Int) -> Unit)? = null

    private var footerLayout: FrameLayout? = null

    init {
        setOnItemClickListener { _, view, position -> onItemClickListener?.invoke(this, view, position) }
        setOnItemChildClickListener { _, view, position -> onItemChildClickListener?.invoke(this, view, position) }
    }

    /** Shows [footer] as the last row. */
    fun addFooterView(footer: View?) {
        if (footer == null) return
        // The frame is created with the first footer and then kept. Later footers are added to it
        // too, so they all share the one footer row.
        val layout = footerLayout ?: FrameLayout(footer.context).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerLayout = it
        }
        (footer.parent as? ViewGroup)?.removeView(footer)
        layout.addView(footer)
        notifyDataSetChanged()
    }

    private fun hasFooter(): Boolean = footerLayout?.childCount ?: 0 > 0

    override fun getItemCount(): Int = super.getItemCount() + if (hasFooter()) 1 else 0

    /**
     * With 5 data rows and a footer, itemCount is 6 and only position 5 is FOOTER_VIEW. Positions
     * 0 to 4 keep the base types.
     */
    override fun getItemViewType(position: Int): Int =
        if (hasFooter() && position == itemCount - 1) FOOTER_VIEW else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == FOOTER_VIEW) {
            // Not null here: FOOTER_VIEW is only returned while hasFooter is true, which needs the
            // frame.
            val layout = footerLayout!!
            (layout.parent as? ViewGroup)?.removeView(layout)
            return BaseViewHolder(layout)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The footer row has no data item, so the base binding is skipped.
        if (holder.itemViewType == FOOTER_VIEW) return
        super.onBindViewHolder(holder, position)
    }

    override fun convert(helper: BaseViewHolder, item: ListEntry) {
        val context = helper.itemView.context
        if (item is SettingItem) {
            helper.setVisible(R.id.setting_parent_rl, true)
            helper.setVisible(R.id.setting_child_ll, false)
            helper.setImageResource(R.id.setting_parent_icon, item.imgResId)
            helper.setText(R.id.setting_parent_name, item.nameResId)
            helper.setText(R.id.setting_parent_status, item.statusText.orEmpty())
            // Group rows have no separate new tag view, so a new tag shows as the red dot.
            helper.setVisible(R.id.setting_parent_red_dot, item.showRedDot || item.showNewTag)
            helper.addOnClickListener(R.id.setting_parent_rl)
        } else if (item is SettingChildItem) {
            helper.setVisible(R.id.setting_parent_rl, false)
            helper.setVisible(R.id.setting_child_ll, true)
            helper.setText(R.id.setting_child_name, item.nameResId)
            helper.setText(R.id.setting_child_status, item.statusText.orEmpty())
            helper.setTextColor(
                R.id.setting_child_status,
                if (item.statusHighlighted) context.getColor(android.R.color.holo_blue_dark) else context.getColor(android.R.color.darker_gray)
            )
            helper.setVisible(R.id.setting_child_new, item.showNewTag)
            helper.setVisible(R.id.setting_child_red_dot, item.showRedDot)
        }
    }

    companion object {
        const val FOOTER_VIEW = 0x00000333
    }
}
