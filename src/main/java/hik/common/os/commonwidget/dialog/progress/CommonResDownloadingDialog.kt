/*
 * Shows a fixed "downloading" dialog on top of BaseCommonDialog's non-cancelable window. initViews
 * requires four views in the inflated layout and throws a NullPointerException naming any that is
 * absent. It then fills the wait tip and cancel button text from string resources looked up by
 * name, and makes cancel dismiss the dialog. The progress view and error image are only checked
 * for presence; nothing here changes them afterwards.
 */
package hik.common.os.commonwidget.dialog.progress

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import unnamed.R

class CommonResDownloadingDialog :
    BaseCommonDialog(R.layout.os_cw_resource_download_dialog) {


    fun onCancelClick(view: View) {
        dismiss()
    }

    override fun initViews(inflaterView: View, dialog: Dialog) {
        // a view missing from the inflated layout is reported by its resource name
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + inflaterView.resources.getResourceName(id)
        )

        val cancelButton = inflaterView.findViewById<Button>(R.id.cancel_button)
            ?: throw missingView(R.id.cancel_button)
        inflaterView.findViewById<CommonDownloadProgress>(R.id.countdownProgress)
            ?: throw missingView(R.id.countdownProgress)
        inflaterView.findViewById<ImageView>(R.id.error_iv)
            ?: throw missingView(R.id.error_iv)
        val waitTips = inflaterView.findViewById<TextView>(R.id.waitTips)
            ?: throw missingView(R.id.waitTips)
        // the layout root is expected to be a FrameLayout
        inflaterView as FrameLayout


        // Texts are resolved by resource name at runtime, so a missing resource shows as empty
        // text instead of failing the dialog.
        waitTips.text = getStringByName("kOSCVGInDownloading")
        cancelButton.text = getStringByName("kOSCVGDownloadOnCancel")




        cancelButton.setOnClickListener { onCancelClick(it) }
    }

    /**
     * getIdentifier returns 0 for an unknown name, getString(0) then throws, and the catch returns
     * an empty string; requireContext throwing on a detached fragment is caught the same way.
     */
    fun getStringByName(arg:String):String{
        return try {
            val ctx = requireContext()
            val id = ctx.resources.getIdentifier(arg, "string", ctx.packageName)
            ctx.getString(id)
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }
}
