/*
 * Base for dialog fragments the user cannot dismiss: onCreateDialog inflates the subclass layout
 * and builds a titleless dialog with a transparent background. The dialog ignores outside touches,
 * cancel and every key, and is handed with the view to bindViews before it is returned.
 */
package hik.common.os.deviceconfigwebview.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import unnamed.R

/**
 * 不可取消的对话框基类
 *
 * */
abstract class BaseCommonDialog(val layoutId : Int) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = requireActivity().layoutInflater
        val inflaterView = builder.inflate(layoutId, null)
        // Create dialog
        val dialog = Dialog(requireActivity(), R.style.webconfig_style_sweet_dialog)
        val color = ColorDrawable(resources.getColor(R.color.transparent))
        dialog.window?.setBackgroundDrawable(color)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(inflaterView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // 在弹框情况下，拦截所有按键都不让返回
        dialog.setOnKeyListener { _, _, _ ->
            true
        }
        // Subclasses wire their views here, before the dialog is returned; closing it has to be
        // done in code, such as dismiss().
        bindViews(inflaterView, dialog)
        return dialog
    }

    abstract fun bindViews(inflaterView : View,dialog : Dialog)

    open class BaseBuilder
}
