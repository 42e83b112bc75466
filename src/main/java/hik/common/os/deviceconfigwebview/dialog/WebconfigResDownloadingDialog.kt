/*
 * Download-in-progress dialog on the non-cancelable base: bindViews confirms that four required
 * views exist and fails on the first missing one. It makes the cancel button dismiss the dialog,
 * which is its only way out.
 */
package hik.common.os.deviceconfigwebview.dialog

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

/**
 * 资源下载中
 */
class WebconfigResDownloadingDialog
    : BaseCommonDialog(R.layout.webconfig_resource_download_dialog){

    override fun bindViews(inflaterView: View, dialog: Dialog) {
        // Every required view must be present, otherwise the missing id is reported
        var viewId = R.id.cancel_button
        val cancel_buttonView = inflaterView.findViewById<Button>(viewId)
        if (cancel_buttonView != null) {
            viewId = R.id.countdownProgress
            if (inflaterView.findViewById<CommonDownloadProgress>(viewId) != null) {
                viewId = R.id.error_iv
                if (inflaterView.findViewById<ImageView>(viewId) != null) {
                    viewId = R.id.waitTips
                    if (inflaterView.findViewById<TextView>(viewId) != null) {
                        val viewWebconfigResDownloadingDialog = inflaterView as FrameLayout

                        // Only the cancel button gets behavior; the other three views are only
                        // checked for presence.
                        cancel_buttonView.setOnClickListener{ onCancelClicked(it) }
                        return
                    }
                }
            }
        }
        val resourceName = inflaterView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun onCancelClicked(view: View) {
       this.dismiss()
    }
}
