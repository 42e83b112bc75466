package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of layout os_cw_vertical_text_btn. */
class VerticalTextButtonBinding(
    val root: LinearLayout,
    val icon: ImageView,
    val text: TextView,
    val contentLayout: LinearLayout
)
