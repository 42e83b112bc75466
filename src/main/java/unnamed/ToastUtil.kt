/*
 * Shows toasts built from the application context rather than the caller's context. show gives
 * plain short text; showToast builds a TextView with the icon drawn at the start of the text, 8 px
 * from it, and uses that view as the toast's content.
 */
package unnamed

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun show(context: Context, text: CharSequence?) {
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    /** A toast of [text] with [icon] beside it, for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG). */
    @JvmStatic
    fun showToast(context: Context, text: CharSequence?, icon: android.graphics.drawable.Drawable, duration: Int) {
        val view = android.widget.TextView(context.applicationContext).apply {
            this.text = text
            compoundDrawablePadding = 8
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
        // Setting a custom view on a Toast is deprecated in the platform API, so the warning is
        // suppressed for this setter.
        @Suppress("DEPRECATION")
        Toast(context.applicationContext).apply {
            this.view = view
            this.duration = duration
        }.show()
    }
}
