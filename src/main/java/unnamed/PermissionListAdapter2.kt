/*
 * Binds three row kinds in one list: permission-name rows (type 1), expandable group headers (type
 * 2) and device rows with a type icon (type 3). convert casts each entry to the class that goes
 * with its type and fills the row. Group headers toggle through the base adapter's expand and
 * collapse at the clicked position. They also show an alert icon that opens a dialog.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder

class PermissionListAdapter2(data: List<ListEntry>) : MultiTypeListAdapter(data) {

    /**
     * Each type id maps to one layout, and convert relies on the same ids; a type 1 entry that is
     * not a DispatchMessage, for example, fails its cast.
     */
    init {
        this.addItemType(3, R.layout.device_info_item)
        this.addItemType(2, R.layout.device_policy_parent_item)
        this.addItemType(1, R.layout.list_textview_item)
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        val entry = item as ListEntry?
        if (entry != null) {
            // An entry of any other type is left unbound.
            when (entry.getItemType()) {
                1 -> {
                    val permissionItem = entry as DispatchMessage
                    helper.setText(R.id.tv_permission_name, permissionItem.name)
                }
                2 -> {
                    val groupItem = entry as PermissionGroupItem
                    helper.setText(R.id.permission_tv, groupItem.name)
                    val items = groupItem.items
                    // The arrow is hidden when the group has no children (null or empty);
                    // otherwise it shows up or down according to expanded.
                    if (items == null || items.size <= 0) {
                        helper.setVisible(R.id.iv_arc_arrow, false)
                    } else {
                        helper.setVisible(R.id.iv_arc_arrow, true)
                        helper.setImageResource(R.id.iv_arc_arrow, if (groupItem.expanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                    }
                    // The listener is set again on every bind because view holders are recycled
                    // between rows.
                    helper.itemView.setOnClickListener() { view -> onItemToggle(helper, entry, this, view) }
                    val alertMessage = groupItem.alertMessage
                    // The alert icon shows only for a non-empty alertMessage, although its click
                    // listener is attached either way.
                    helper.setVisible(R.id.policy_alert_iv, if (alertMessage.length <= 0) false else true)
                    (helper.getView(R.id.policy_alert_iv) as ImageView).setOnClickListener() { view -> showPolicyAlertDialog(this, groupItem, view) }
                }
                3 -> {
                    val channelItem = entry as ExpandableChannelItem
                    helper.setText(R.id.tv_device_name, channelItem.name)
                    val _iv_device_type_icon = R.id.iv_device_type_icon
                    // Several type codes share an icon; for example 7 and 10 both show the IPC
                    // icon, and an unlisted code such as 6 falls back to the universal icon.
                    val icon = when (channelItem.type) {
                        1, 7, 10 -> R.drawable.rn_device_ipc
                        2, 9 -> R.drawable.rn_device_nvr
                        3 -> R.drawable.rn_device_alarm_host
                        4 -> R.drawable.rn_device_visual_intercom
                        5 -> R.drawable.rn_device_accesscontrol
                        8 -> R.drawable.rn_device_doorbell
                        11 -> R.drawable.rn_device_switch
                        12 -> R.drawable.rn_device_line_radar
                        else -> R.drawable.icon_device_universal
                    }
                    helper.setImageResource(_iv_device_type_icon, icon)
                }
            }
        }
    }

    companion object {
        fun onItemToggle(helper: BaseViewHolder, entry: ListEntry, adapter: PermissionListAdapter2, view: View?) {
            // The position is read at click time, not at bind time, because earlier expands and
            // collapses shift rows.
            val adapterPosition = helper.getAdapterPosition()
            if ((entry as PermissionGroupItem).expanded) {
                adapter.collapse(adapterPosition)
            } else {
                adapter.expand(adapterPosition)
            }
        }

        fun showPolicyAlertDialog(adapter: PermissionListAdapter2, info: PermissionGroupItem, view: View?) {
            // The dialog cannot be cancelled, so only the OK button dismisses it.
            CustomAlertDialog.Builder(adapter.context)
                .setTitle(R.string.kPrompt)
                .setMessage(info.alertMessage)
                .setPositiveButton(R.string.hc_public_ok) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
        }
    }
}
