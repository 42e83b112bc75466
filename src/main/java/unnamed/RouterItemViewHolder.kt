package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A router's card: its content (tapped for the router's page), name, settings button and the
 * acceleration button with the spinner shown while it runs.
 */
class RouterItemViewHolder(view: View) : BaseViewHolder(view) {
    val layoutContent: View = view.findViewById(R.id.router_content_layout)
    val tvName: TextView = view.findViewById(R.id.card_device_name_tv)
    val ivSetting: ImageView = view.findViewById(R.id.router_setting_iv)
    val layoutAccelerateProgressBasr: View = view.findViewById(R.id.router_accelerate_layout)
    val ivAccelerate: ImageView = view.findViewById(R.id.router_accelerate_iv)
    val ivAccelerateProgressBar: View = view.findViewById(R.id.router_accelerate_progress)
}
