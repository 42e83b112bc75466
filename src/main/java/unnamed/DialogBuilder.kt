package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Builds the app's plain prompt dialogs: a title, a message and up to two buttons. */
class DialogBuilder private constructor() {

    class Builder(private val context: Context) {
        var title: CharSequence? = null
        var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        var cancelable: Boolean = true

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

        fun create(): AlertDialog {
            val builder = AlertDialog.Builder(context).setCancelable(cancelable)
            if (title != null) builder.setTitle(title)
            if (message != null) builder.setMessage(message)
            if (positiveText != null) builder.setPositiveButton(positiveText, positiveListener)
            if (negativeText != null) builder.setNegativeButton(negativeText, negativeListener)
            return builder.create()
        }

        fun show(): AlertDialog = create().also { it.show() }
    }
}
