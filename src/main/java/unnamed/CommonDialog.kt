/*
 * Builder only collects the dialog's parts; its create() runs Dialog.create(), which calls
 * onCreate here, so the layout and its views exist before create() looks up and fills the message
 * view. onCreate then reads the builder's fields. Title, content area and each button are hidden
 * when the builder left them null, so a dialog built with no setters shows only its message.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The app's prompt dialog: a title, a message or a content view, and up to two buttons. A button
 * tap dismisses the dialog and then runs its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
class CommonDialog private constructor(context: Context, private val builder: Builder) : Dialog(context) {

    /**
     * Assigned only inside Builder.create(); reading it on a dialog built any other way throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog)
        val titleView = findViewById<TextView>(R.id.common_dialog_title)
        titleView.text = builder.title?.let { context.getString(it) }
        titleView.visibility = if (builder.title == null) View.GONE else View.VISIBLE
        val contentLayout = findViewById<FrameLayout>(R.id.common_dialog_content)
        builder.contentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            contentLayout.addView(it)
        }
        contentLayout.visibility = if (builder.contentView == null) View.GONE else View.VISIBLE
        setUpButton(findViewById(R.id.common_dialog_positive), builder.positiveText,
            builder.positiveListener, DialogInterface.BUTTON_POSITIVE)
        setUpButton(findViewById(R.id.common_dialog_negative), builder.negativeText,
            builder.negativeListener, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun setUpButton(button: Button, text: Int?, listener: ((DialogInterface, Int) -> Unit)?, which: Int) {
        // A button whose text was never set is hidden, and its listener is never attached.
        if (text == null) {
            button.visibility = View.GONE
            return
        }
        button.setText(text)
        button.setOnClickListener {
            // The dialog is dismissed before the listener runs, so the listener gets an already
            // dismissed dialog and the which code.
            dismiss()
            listener?.invoke(this, which)
        }
    }

    class Builder(private val context: Context) {
        internal var title: Int? = null
        var message: String? = null
        var contentView: View? = null
        internal var positiveText: Int? = null
        internal var positiveListener: ((DialogInterface, Int) -> Unit)? = null
        internal var negativeText: Int? = null
        internal var negativeListener: ((DialogInterface, Int) -> Unit)? = null

        fun setTitle(resId: Int): Builder {
            title = resId
            return this
        }

        fun setPositiveButton(resId: Int, listener: (DialogInterface, Int) -> Unit): Builder {
            positiveText = resId
            positiveListener = listener
            return this
        }

        fun setNegativeButton(resId: Int, listener: (DialogInterface, Int) -> Unit): Builder {
            negativeText = resId
            negativeListener = listener
            return this
        }

        /** The dialog, its message view made at once so that callers may set its text before show(). */
        fun create(): CommonDialog {
            val dialog = CommonDialog(context, this)
            // Runs onCreate now; without it findViewById below would return null and the message
            // view would stay unset.
            dialog.create()
            dialog.messageView = dialog.findViewById(R.id.common_dialog_message)
            dialog.messageView.text = message
            // The message is hidden only when there is no message but there is a content view;
            // with neither, an empty message view still shows.
            dialog.messageView.visibility = if (message == null && contentView != null) View.GONE else View.VISIBLE
            return dialog
        }
    }
}
