/*
 * Offers two ways to make a dialog. A constructor wraps a caller's content view above its own
 * cancel and confirm buttons, exposes the confirm button, and is shown and closed through show and
 * cancel. A nested Builder gathers a title, a message, a custom view and two buttons, then turns
 * them into an androidx AlertDialog. The Builder resolves resource ids to strings when they are
 * set, and each create, build or show call makes a new dialog.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

/** Builds the app's plain prompt dialogs: a title, a message and up to two buttons. */
class DialogBuilder private constructor() {

    /** The confirm button of a dialog made around a content view; its text is the caller's. */
    @JvmField
    var confirmButton: Button? = null

    /**
     * Set only by the content-view constructor; show and cancel do nothing while it is null.
     */
    private var dialog: AlertDialog? = null

    /**
     * A dialog showing [contentView] above a cancel and a confirm button. The confirm button only
     * calls [onConfirm] (the dialog stays open); the cancel button closes the dialog, then calls [onCancel].
     */
    constructor(
        context: Context,
        contentView: View,
        onConfirm: View.OnClickListener,
        onCancel: DialogInterface.OnClickListener?
    ) : this() {
        val cancelButton = Button(context).apply { setText(R.string.hc_public_cancel) }
        val confirm = Button(context)
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Width 0 with weight 1 for both buttons splits the row evenly, whatever their text.
            addView(cancelButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirm, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(contentView)
            addView(buttons)
        }
        // The dialog is not cancelable, so back presses and outside taps leave it open; only the
        // cancel button or cancel() closes it.
        val created = AlertDialog.Builder(context).setView(root).setCancelable(false).create()
        confirm.setOnClickListener(onConfirm)
        cancelButton.setOnClickListener {
            // The dialog is closed before onCancel runs, and onCancel gets BUTTON_NEGATIVE as the
            // button pressed.
            created.cancel()
            onCancel?.onClick(created, DialogInterface.BUTTON_NEGATIVE)
        }
        confirmButton = confirm
        dialog = created
    }

    fun show() {
        dialog?.show()
    }

    fun cancel() {
        dialog?.cancel()
    }

    class Builder(private val context: Context) {
        var title: CharSequence? = null
        var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        /**
         * Defaults to true, so Builder dialogs close on back unless this is turned off.
         */
        var cancelable: Boolean = true
        /** A view shown in the dialog's body. */
        var customView: android.view.View? = null

        fun setTitle(resId: Int): Builder = apply { title = context.getString(resId) }

        fun setMessage(resId: Int): Builder = apply { message = context.getString(resId) }

        fun setPositiveButton(resId: Int, listener: DialogInterface.OnClickListener?): Builder =
            setPositiveButton(context.getString(resId), listener)

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(resId: Int, listener: DialogInterface.OnClickListener?): Builder =
            setNegativeButton(context.getString(resId), listener)

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            negativeText = text
            negativeListener = listener
        }

        /**
         * Only parts that are non-null are added, so a button with null text is left out; a null
         * listener still lets its button close the dialog.
         */
        fun create(): AlertDialog {
            val builder = AlertDialog.Builder(context).setCancelable(cancelable)
            if (title != null) builder.setTitle(title)
            if (message != null) builder.setMessage(message)
            if (customView != null) builder.setView(customView)
            if (positiveText != null) builder.setPositiveButton(positiveText, positiveListener)
            if (negativeText != null) builder.setNegativeButton(negativeText, negativeListener)
            return builder.create()
        }

        fun build(): AlertDialog = create()

        /**
         * Each call builds a new dialog, so calling show twice opens two.
         */
        fun show(): AlertDialog = create().also { it.show() }
    }
}
