package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a selectable device row. [selectDeviceLayout] is set by the subclass that has it in
 * its layout, and stays null otherwise.
 */
open class BaseViewHolder3(view: View) : RecyclerView.ViewHolder(view) {
    var selectDeviceLayout: ViewGroup? = null
}
