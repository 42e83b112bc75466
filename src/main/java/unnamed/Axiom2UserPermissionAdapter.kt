/*
 * Binds each permission entry to one row. The row shows the name text and a check icon picked by
 * the checked flag. Disabled rows are dimmed and register no row click. The divider is hidden on
 * the last row, and the info icon appears only when a tip is present. Clicks on the row layout and
 * the info icon are registered as child clicks through BaseViewHolder.addOnClickListener.
 */
package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo

import java.util.ArrayList

internal class Axiom2UserPermissionAdapter constructor(
    permissions: ArrayList<Axiom2UserPermissionInfo>
): BaseAdapter2<Axiom2UserPermissionInfo>(
    R.layout.item_user_permission_setting_axiom2_component, permissions)
{
    /**
     * Holds the same list object passed to the base constructor, and convert reads it only to find
     * the last position.
     */
    val permissions: ArrayList<Axiom2UserPermissionInfo>

    override fun convert(helper: BaseViewHolder, item: Axiom2UserPermissionInfo?) {
        if (item != null) {
            item.name?.let { permissionName ->
                helper.setText(R.id.tv_permission, permissionName)
            }
        }
        if (item != null) {
            // The icon depends only on checked; isEnable changes its alpha and whether the row
            // click is registered.
            val drawable = if (item.checked) R.drawable.blue_check_sel else R.drawable.blue_check
            helper.setImageResource(R.id.iv_check, drawable)
            if (item.isEnable) {
                helper.getView<View>(R.id.iv_check).alpha = 1.0f
                helper.addOnClickListener(R.id.permission_item_layout)
            } else {
                helper.getView<View>(R.id.iv_check).alpha = 0.3f
            }
        }
        // The divider is hidden only on the last row; with 3 permissions, position 2 hides it and
        // positions 0 and 1 show it.
        helper.setVisible(R.id.line, helper.adapterPosition != this.permissions.size - 1)
        val tip: CharSequence? = item?.tip
        // A null item, a null tip or an empty tip hides the info icon and registers no click for
        // it.
        if (null != tip && tip.isNotEmpty()) {
            helper.setVisible(R.id.iv_introduce, true)
            helper.addOnClickListener(R.id.iv_introduce)
        } else {
            helper.setVisible(R.id.iv_introduce, false)
        }
    }

    init {
        this.permissions = permissions
    }
}
