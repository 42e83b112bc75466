package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a device row of the line lists.
 */
open class BaseDeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)
