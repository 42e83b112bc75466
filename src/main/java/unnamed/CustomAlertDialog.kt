/*
 * Builds the app's alert dialog from a fluent Builder. Each setter stores one value on the Builder
 * and returns the same Builder, so calls can be chained in any order. create() then makes a new
 * CustomAlertDialog and copies onto it only the values that were set. show() calls create() and
 * displays the result. Setters that take a resource id turn it into text at once through the
 * Builder's context.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialog: a title, a message and up to two buttons, built by [Builder].
 */
class CustomAlertDialog(context: Context) : AlertDialog(context) {

    /**
     * A later call to a setter replaces the earlier value. A button is added only when its text is
     * non-null; a listener set without text is dropped.
     */
    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var cancelable = true

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        /**
         * The text is read when this setter is called, not when the dialog is built.
         */
        fun setTitle(titleId: Int): Builder = apply { this.title = context.getString(titleId) }

        fun setMessage(message: CharSequence?): Builder = apply { this.message = message }

        fun setMessage(messageId: Int): Builder = apply { this.message = context.getString(messageId) }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder =
            setPositiveButton(context.getString(textId), listener)

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            negativeText = text
            negativeListener = listener
        }

        fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder =
            setNegativeButton(context.getString(textId), listener)

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        /**
         * A title or message that is null is skipped, so the dialog shows none. The dialog stays
         * cancelable unless setCancelable(false) was called.
         */
        fun create(): CustomAlertDialog {
            val dialog = CustomAlertDialog(context)
            title?.let { dialog.setTitle(it) }
            message?.let { dialog.setMessage(it) }
            positiveText?.let { dialog.setButton(DialogInterface.BUTTON_POSITIVE, it, positiveListener) }
            negativeText?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it, negativeListener) }
            dialog.setCancelable(cancelable)
            return dialog
        }

        /**
         * create() makes a new dialog on each call, so calling show() twice shows two dialogs.
         */
        fun show(): CustomAlertDialog = create().also { it.show() }
    }
}
