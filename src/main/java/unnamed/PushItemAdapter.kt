package unnamed

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo

/**
 * Rows of the push settings lists. A selection row (isSS) is ticked by tapping the whole row;
 * any other row has a switch.
 */
class PushItemAdapter(val context: Context, val items: MutableList<PushItemInfo>) :
    BaseAdapter2<PushItemInfo>(R.layout.item_push_axiom2_component, items) {

    var childClickListener: ((BaseAdapter2<*>?, View, Int) -> Unit)?
        get() = onItemChildClickListener
        set(value) { onItemChildClickListener = value }

    /** Shows the items the adapter was given. */
    fun initData() {
        notifyDataSetChanged()
    }

    fun setup() {
        initData()
    }

    override fun convert(helper: BaseViewHolder, item: PushItemInfo?) {
        if (item == null) return
        val name: CharSequence? = when {
            item.type != null -> item.type!!.name
            item.groupName != 0 -> context.getString(item.groupName)
            else -> null
        }
        helper.setText(R.id.tv_name, name)
        if (item.isSS) {
            helper.setImageResource(R.id.iv_switch, if (item.checked) R.drawable.blue_check_sel else R.drawable.blue_check)
            helper.addOnClickListener(R.id.ly_content)
        } else {
            helper.getView<View>(R.id.iv_switch).isSelected = item.checked
            helper.addOnClickListener(R.id.iv_switch)
        }
    }
}
