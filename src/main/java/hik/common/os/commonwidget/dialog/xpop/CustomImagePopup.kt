/*
 * Bottom popup whose title, subtitle and detail texts are cleared and whose confirm button runs a
 * caller callback. The close icon dismisses directly, while confirm calls onConfirm and then
 * dismisses. The height comes from AppHelpers.getStatusBarAndNavHeightDiff.
 */
package hik.common.os.commonwidget.dialog.xpop

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import unnamed.AppHelpers
import unnamed.R

@SuppressLint("ViewConstructor")
class CustomImagePopup protected constructor() : BottomPopupView(null) {

    /**
     * Must be assigned before the confirm button is tapped; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onConfirm: () -> Unit

    override fun getImplLayoutId() = R.layout.os_cw_custom_image_dialog

    override fun getPopupHeight(): Int {
        return AppHelpers.getStatusBarAndNavHeightDiff(context)
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.closeIv).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.titleTv).text = null
        findViewById<TextView>(R.id.subTitleTv).text = null
        findViewById<TextView>(R.id.detailTextTv).text = null
        // Looks up the localized string by its resource name; falls back to empty text
        findViewById<Button>(R.id.confirm).text = try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, which the catch below handles.
            val id = context.resources.getIdentifier("kOSCVGOK", "string", context.packageName)
            context.resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        findViewById<Button>(R.id.confirm).setOnClickListener(::onConfirmClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // The callback runs before dismiss(); if it throws, dismiss() is skipped.
        onConfirm()
        dismiss()
    }
}
