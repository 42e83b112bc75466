package unnamed

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

/** The views of layout os_cw_floating_edit. */
class FloatingTextInputBinding(val root: FrameLayout, val editText: EditText, val tipTv: TextView)
