/*
 * Shows a caller-supplied view inside a bottom popup with a close icon that dismisses it; the
 * height comes from AppHelpers.getStatusBarAndNavHeightDiff. content must be assigned before
 * onCreate runs, since onCreate copies it into contentLayout only once.
 */
package hik.common.os.commonwidget.dialog.xpop

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.core.BottomPopupView
import unnamed.AppHelpers
import unnamed.R

@SuppressLint("ViewConstructor")
class CustomContentPopup protected constructor() : BottomPopupView(null) {

    /** The view the popup shows in its content area; none leaves the area empty. */
    var content: View? = null

    override fun getImplLayoutId() = R.layout.os_cw_custom_content_dialog

    override fun getPopupHeight(): Int {
        return AppHelpers.getStatusBarAndNavHeightDiff(context)
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.closeIv).setOnClickListener(::onCloseClick)
        findViewById<LinearLayout>(R.id.contentLayout).apply {
            // Clearing first leaves content as the only child, or no child when content is null.
            removeAllViews()
            content?.let { addView(it) }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
