package hik.common.os.commonwidget.dialog.progress

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import unnamed.R

/**
 * Subclasses supply the layout id and bind views in initViews; the dialog can only be closed from
 * code.
 */
abstract class BaseCommonDialog(private val layoutId: Int) : DialogFragment() {

    abstract fun initViews(inflaterView: View, dialog: Dialog)

    /**
     * Builds a non-cancelable, untitled dialog with a transparent background around the inflated layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(layoutId, null)
        val dialog = Dialog(requireActivity(), R.style.os_cw_style_sweet_dialog)
        @Suppress("DEPRECATION")
        val drawable = ColorDrawable(resources.getColor(android.R.color.transparent))
        dialog.window?.setBackgroundDrawable(drawable)
        // The title feature must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(STYLE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // every key event is consumed, so the back key cannot close the dialog
        dialog.setOnKeyListener { _, _, _ -> true }
        // Runs after setContentView, so the dialog already shows the view.
        initViews(view, dialog)
        return dialog
    }


    /**
     * Builder class of dialog.
     */
    open class BaseBuilder {

    }
}
