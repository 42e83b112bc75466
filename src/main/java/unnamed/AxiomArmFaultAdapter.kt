/*
 * Binds each arm-fault entry to one row that shows its mapped label and checkbox state and
 * registers a click on the checkbox. It keeps its own reference to the starting list so it can
 * find where each row sits.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.http.bean.ArmFaultItem
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmFaultItemEnum

class AxiomArmFaultAdapter(
    list: List<ArmFaultItem>
) :
    BaseQuickAdapter<ArmFaultItem, BaseViewHolder>(
        R.layout.item_system_indicator_list_axiom2_component,
        list
    ) {
    private val items = list

    override fun convert(
        helper: BaseViewHolder,
        item: ArmFaultItem?
    ) {
        // Null entries skip the label and checkbox but still get the divider and click handling
        // below.
        item?.let {
            val severity = ArmFaultItemEnum.getType(item.name)
            severity?.let {
                helper.setText(R.id.name_tv, it.resId)
            }
            helper.setChecked(R.id.select_cb, item.selected)
        }
        // The divider is hidden only on the last row: with three entries, index 2 equals size
        // minus 1. Because indexOf finds the first match, an equal duplicate of the last entry
        // also hides its divider.
        helper.setVisible(R.id.line, items.indexOf(item) != items.size - 1)
        helper.addOnClickListener(R.id.select_cb)
    }
}
