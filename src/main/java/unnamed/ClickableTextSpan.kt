package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link in a text that calls [listener], drawn without the underline (its colour is set apart). */
class ClickableTextSpan(private val listener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
