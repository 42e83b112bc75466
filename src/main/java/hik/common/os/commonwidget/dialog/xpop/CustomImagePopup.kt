package hik.common.os.commonwidget.dialog.xpop

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import unnamed.AppHelpers
import unnamed.IdRes4
import unnamed.LayoutIds5

@SuppressLint("ViewConstructor")
class CustomImagePopup protected constructor() : BottomPopupView(null) {

    /**
     * Must be assigned before confirm is clicked; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onConfirm: () -> Unit

    override fun getImplLayoutId() = LayoutIds5.os_cw_custom_image_dialog

    override fun getPopupHeight(): Int {
        return AppHelpers.getStatusBarAndNavHeightDiff(context)
    }

    override fun onCreate() {
        findViewById<ImageView>(IdRes4.closeIv).setOnClickListener(::onCloseClick)
        findViewById<TextView>(IdRes4.titleTv).text = null
        findViewById<TextView>(IdRes4.subTitleTv).text = null
        findViewById<TextView>(IdRes4.detailTextTv).text = null
        // Looks up the localized string by its resource name; falls back to empty text
        findViewById<Button>(IdRes4.confirm).text = try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, which the catch turns into empty text.
            val id = context.resources.getIdentifier("kOSCVGOK", "string", context.packageName)
            context.resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        findViewById<Button>(IdRes4.confirm).setOnClickListener(::onConfirmClick)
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
