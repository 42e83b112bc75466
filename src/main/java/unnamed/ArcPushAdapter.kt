package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo

/**
 * The rows of one alarm receiving centre's push settings, each with a switch. A row whose
 * dependency does not hold (the rows it rests on are not set so) can't be switched on.
 */
class ArcPushAdapter(private val items: List<PushItemInfo>) :
    BaseAdapter2<PushItemInfo>(R.layout.item_push_axiom2_component, ArrayList(items)) {

    init {
        onItemChildClickListener = { _, view, position ->
            val item = data[position]
            if (view.id == R.id.iv_switch && (item.enabled || isAllowed(item))) {
                item.enabled = !item.enabled
                refresh()
                notifyDataSetChanged()
            }
        }
    }

    private fun isAllowed(item: PushItemInfo): Boolean = item.isEnabled && item.dependency?.value() ?: true

    /** Takes the rows again from the list it was given. */
    fun refresh() {
        data.clear()
        data.addAll(items)
    }

    override fun convert(helper: BaseViewHolder, item: PushItemInfo?) {
        if (item == null) return
        helper.setText(R.id.tv_name, item.type?.name)
        val switch = helper.getView<View>(R.id.iv_switch)
        switch.isSelected = item.enabled
        switch.alpha = if (item.enabled || isAllowed(item)) 1f else 0.4f
        helper.addOnClickListener(R.id.iv_switch)
    }
}
