package unnamed

import android.widget.Button

/** A dialog button included from its own layout: its root and the button (the same view). */
class DialogButtonBinding(val root: Button, val btn: Button)
