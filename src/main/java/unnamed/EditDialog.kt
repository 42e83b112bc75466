/*
 * Builds a text-entry dialog from an EditDialogBuilder. build() hands the builder to the private
 * constructor, whose init block applies every setting to the dialog_edit views at once. Later
 * changes to the builder are not seen, except the listener, which the click handlers read on each
 * tap.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.TextView

/** A dialog with a title, one text field and cancel/confirm buttons; its listener gets the text. */
class EditDialog private constructor(context: Context, private val builder: EditDialogBuilder) : Dialog(context) {

    /** Told when the dialog is confirmed (with the text) or cancelled; it closes the dialog when done. */
    interface EditDialogListener {
        fun onConfirm(dialog: EditDialog, text: String)

        fun onCancel(dialog: EditDialog)
    }

    init {
        setContentView(R.layout.dialog_edit)
        val edit = findViewById<EditText>(R.id.edit_text)
        findViewById<TextView>(R.id.title_tv).text = builder.title?.let { context.getString(it) } ?: ""
        edit.hint = builder.hint
        // A max length of 0 or below leaves the field without a length filter.
        if (builder.maxLength > 0) edit.filters = arrayOf(InputFilter.LengthFilter(builder.maxLength))
        // An input type of 0 means none was chosen, so the field falls back to plain text.
        edit.inputType = if (builder.inputType == 0) InputType.TYPE_CLASS_TEXT else builder.inputType
        edit.setText(builder.text)
        // Puts the cursor after the preset text; with null text the field is empty and the cursor
        // goes to 0.
        edit.setSelection(edit.text.length)
        findViewById<TextView>(R.id.cancel_tv).apply {
            text = builder.cancelText
            // The elvis only runs when there is no listener, because onCancel returns Unit; with a
            // listener, closing the dialog is up to the listener.
            setOnClickListener { builder.listener?.onCancel(this@EditDialog) ?: dismiss() }
        }
        findViewById<TextView>(R.id.determine_tv).apply {
            text = builder.confirmText
            setOnClickListener { builder.listener?.onConfirm(this@EditDialog, edit.text.toString()) ?: dismiss() }
        }
    }

    class EditDialogBuilder(private val context: Context) {
        internal var title: Int? = null
        internal var hint: String? = null
        internal var text: String? = null
        internal var maxLength = 0
        internal var inputType = 0
        internal var cancelText: String? = null
        internal var confirmText: String? = null
        internal var listener: EditDialogListener? = null

        fun setTitle(resId: Int) = apply { title = resId }

        fun setHintText(hint: String?) = apply { this.hint = hint }

        fun setText(text: String?) = apply { this.text = text }

        fun setMaxLength(length: Int) = apply { maxLength = length }

        /** 0 is plain text. */
        fun setInputType(type: Int) = apply { inputType = type }

        fun setCancelText(text: String?) = apply { cancelText = text }

        fun setConfirmText(text: String?) = apply { confirmText = text }

        fun setEditDialogListener(listener: EditDialogListener?) = apply { this.listener = listener }

        fun build(): EditDialog = EditDialog(context, this)
    }
}
