package unnamed

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * A dialog with one text field (a name or a code): the entered text goes to the callback when the
 * positive button is pressed, cancel() when the negative one is. Set the texts, then build() (or
 * create()) once; showWithText(text) / show(text) opens it with the field filled. show() builds it
 * first when that has not been done.
 */
class PasswordDialog(private val context: Context, private val callback: PositiveClickCallback) {

    /** Told of the entered text (positive button) or of a cancel. */
    interface PositiveClickCallback {
        fun onPositiveClick(text: String?)

        fun cancel()
    }

    /** Told of the entered text through onConfirm (which hands it on to onInput unless overridden). */
    interface OnInputListener : PositiveClickCallback {
        fun onInput(value: String?) {}

        fun onConfirm(result: String?) {
            onInput(result)
        }

        override fun onPositiveClick(text: String?) {
            onConfirm(text)
        }
    }

    /** The same as [OnInputListener]. */
    interface Listener : OnInputListener

    private val tipView = TextView(context)
    private val editText = EditText(context)
    private var positiveText: CharSequence = context.getString(android.R.string.ok)
    private var negativeText: CharSequence = context.getString(android.R.string.cancel)
    private var built = false

    val dialog: AlertDialog = AlertDialog.Builder(context).create()

    /** When false, the positive button leaves the dialog open (the callback closes it if it wants). */
    var autoDismiss: Boolean = true

    /** Filters of the text field. */
    var inputFilters: Array<InputFilter>
        get() = editText.filters
        set(value) {
            editText.filters = value
        }

    /** Hint string resource of the text field (0 = none). */
    @set:JvmName("setHintRes")
    var hint: Int = 0
        set(value) {
            field = value
            if (value != 0) editText.setHint(value) else editText.hint = null
        }

    /** Negative button text resource. */
    var cancelStr: Int = 0
        set(value) {
            field = value
            setNegativeText(value)
        }

    /** Positive button text resource. */
    var okStr: Int = 0
        set(value) {
            field = value
            setPositiveText(value)
        }

    /** Longest text the field takes; null = no limit. */
    var maxTextLength: Int? = null
        set(value) {
            field = value
            setMaxLength(value)
        }

    /** Text of the field. */
    var text: String?
        get() = editText.text?.toString()
        set(value) {
            setInputText(value)
        }

    fun setMaxLength(max: Int?) {
        editText.filters = if (max == null) arrayOf() else arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    fun setInputType(type: Int) {
        editText.inputType = type
    }

    fun setNegativeText(resId: Int) {
        negativeText = context.getString(resId)
        if (built) dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.text = negativeText
    }

    fun setPositiveText(resId: Int) {
        positiveText = context.getString(resId)
        if (built) dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.text = positiveText
    }

    fun setNegativeButtonText(resId: Int) = setNegativeText(resId)

    fun setPositiveButtonText(resId: Int) = setPositiveText(resId)

    fun setCancelText(resId: Int) = setNegativeText(resId)

    fun setConfirmText(resId: Int) = setPositiveText(resId)

    fun setHint(resId: Int) {
        hint = resId
    }

    fun setTip(text: CharSequence?) {
        tipView.text = text
    }

    /** Puts text in the field, the cursor after it. */
    fun setInputText(text: String?) {
        editText.setText(text)
        editText.setSelection(editText.text.length)
    }

    fun build() {
        if (built) return
        built = true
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

    fun create() = build()

    fun showWithText(text: String?) {
        setInputText(text)
        show()
    }

    fun show(text: String?) = showWithText(text)

    fun show() {
        build()
        dialog.show()
        if (!autoDismiss) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                callback.onPositiveClick(editText.text?.toString())
            }
        }
    }
}
