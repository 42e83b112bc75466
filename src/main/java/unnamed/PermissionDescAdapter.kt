package unnamed

import android.content.Context

internal class PermissionDescAdapter(context: Context, list: ArrayList<String>) :
    BaseRecyclerAdapter<String>(R.layout.permission_des_item, list) {

    /**
     * Each string in the list is shown as-is in permission_des.
     */
    override fun convert(holder: BaseViewHolder4, item: String) {
        holder.setText(R.id.permission_des, item)
    }
}
