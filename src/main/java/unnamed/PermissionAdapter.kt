/*
 * Binds a list of extended permission types to rows of the sub_policy_name_item layout, with one
 * label per row.
 */
package unnamed

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum

class PermissionAdapter(val context: Context, list: ArrayList<ExtPermissionTypeEnum>) :
    BaseQuickAdapter<ExtPermissionTypeEnum, BaseViewHolder>(R.layout.sub_policy_name_item, list) {
    /**
     * The item's type is mapped to a string resource id by getPermissionTestRes, and that id is
     * resolved through the adapter's context into the tv_sub_permission text.
     */
    override fun convert(helper: BaseViewHolder, item: ExtPermissionTypeEnum) {
        helper.setText(
            R.id.tv_sub_permission,
           context.getString( ExtPermissionTypeEnum.getPermissionTestRes(item.type))
        )

    }

}
