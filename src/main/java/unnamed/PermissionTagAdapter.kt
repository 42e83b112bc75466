package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The permissions a user has, one tag each with the permission's name (user detail screen). */
class PermissionTagAdapter(context: Context, permissions: MutableList<PermissionInfo>) : TagAdapter<PermissionInfo>(context, permissions) {
    override fun getView(parent: ViewGroup, position: Int, item: PermissionInfo): View {
        val tag = LayoutInflater.from(context).inflate(R.layout.item_user_tag_p01, parent, false) as TextView
        tag.text = item.permission
        return tag
    }
}
