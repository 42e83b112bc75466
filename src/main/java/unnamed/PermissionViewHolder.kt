/*
 * Holds one permission row's view and looks up its text field once, at creation, for reuse when
 * binding.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PermissionViewHolder(val containerView : View) : RecyclerView.ViewHolder(containerView) {
   val permissionText: TextView = containerView.findViewById(R.id.tv_saas_arc_permission)
}
