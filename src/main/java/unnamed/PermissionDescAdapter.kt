/*
 * List adapter that puts each string into the permission_des text view of a permission_des_item
 * row.
 */
package unnamed

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class PermissionDescAdapter(context: Context, list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.permission_des_item, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.permission_des, item)
    }
}
