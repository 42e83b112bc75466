package unnamed

import android.view.View

/** Shared click listeners of the home cards. */
object ClickListeners {
    /** Takes the tap and does nothing, so the views under it get none. */
    @JvmField
    val noOp = View.OnClickListener { }
}
