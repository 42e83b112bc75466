package unnamed

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * A dialog with one text field (a name or a code): the entered text goes to the callback when the
 * positive button is pressed, cancel() when the negative one is. Set the texts, then build() once;
 * showWithText(text) opens it with the field filled.
 */
class PasswordDialog(private val context: Context, private val callback: PositiveClickCallback) {

    /** Told of the entered text (positive button) or of a cancel. */
    interface PositiveClickCallback {
        fun onPositiveClick(text: String?)

        fun cancel()
    }

    private val tipView = TextView(context)
    private val editText = EditText(context)
    private var positiveText: CharSequence = context.getString(android.R.string.ok)
    private var negativeText: CharSequence = context.getString(android.R.string.cancel)

    val dialog: AlertDialog = AlertDialog.Builder(context).create()

    fun setMaxLength(max: Int) {
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    fun setNegativeText(resId: Int) {
        negativeText = context.getString(resId)
    }

    fun setPositiveText(resId: Int) {
        positiveText = context.getString(resId)
    }

    fun setHint(resId: Int) {
        editText.setHint(resId)
    }

    fun setTip(text: CharSequence?) {
        tipView.text = text
    }

    fun build() {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        content.setPadding(padding, padding / 2, padding, 0)
        content.addView(tipView)
        content.addView(editText)
        dialog.setView(content)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText) { _, _ ->
            callback.onPositiveClick(editText.text?.toString())
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeText) { _, _ -> callback.cancel() }
    }

    fun showWithText(text: String?) {
        editText.setText(text)
        editText.setSelection(editText.text.length)
        dialog.show()
    }
}
