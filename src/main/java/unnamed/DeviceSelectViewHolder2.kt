/*
 * Holds a list row's selection checkbox and the layout around it, both looked up once from the
 * item view when the holder is built.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

open class DeviceSelectViewHolder2(view: View) : BaseViewHolder(view) {

    val selectCheckBox: CheckBox

    val selectLayout: ViewGroup

    init {
        selectCheckBox = view.findViewById(R.id.select_cb)
        selectLayout = view.findViewById(R.id.select_layout)
    }

}
