/*
 * Shows a resource-download dialog that moves between three states inside one layout: confirm,
 * downloading with a progress ring, and failed with retry. initViews looks up the views, keeps
 * them in a ResDownloadBinding, sets fixed texts and click listeners that forward to the nullable
 * callbacks, then applies the tip and type from builder. After creation, showDownloadingState,
 * showErrorState and updateProgress switch state or advance progress. Before initViews has run
 * they change nothing, because binding is still null. Only the close icon dismisses the dialog;
 * the other buttons just invoke their callback.
 */
package hik.common.os.commonwidget.dialog.progress

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import unnamed.DialogButtonBinding
import unnamed.R
import unnamed.ResDownloadBinding

class ConfirmResDownloadDialog :
    BaseCommonDialog(R.layout.os_cw_confirm_resource_download_dialog) {

    /** 取消下载回调 */
    var cancelCallback: (() -> Unit)? = null

    /** 确认回调 */
    var confirmCallback: (() -> Unit)? = null

    /** 重试回调 */
    var retryCallback: (() -> Unit)? = null

    /** 关闭回调 */
    var closeCallback: (() -> Unit)? = null

    /**
     * Null until initViews runs; every state method reaches the views only through it.
     */
    private var binding: ResDownloadBinding? = null

    /**
     * Read once inside initViews, so it must be set before the dialog is created. If it is left
     * null, no state is applied and each view keeps the visibility defined in the layout.
     */
    var builder: Builder? = null

    /**
     * Defaults to an empty tip and the confirm state.
     */
    class Builder {
        var tip = ""
        var type = DialogType.ConfirmType
    }

    /**对话框类型*/
    enum class DialogType {
        /** 资源确认*/
        ConfirmType,

        /** 资源下载中*/
        DownloadingType,

        /** 资源下载失败、重试*/
        RetryType
    }


    fun onCancelClick(view: View) {
        cancelCallback?.invoke()
    }

    fun onConfirmClick(view: View) {
        confirmCallback?.invoke()
    }

    fun onRetryClick(view: View) {
        retryCallback?.invoke()
    }

    /**
     * The close callback runs before dismiss, so it still sees the dialog showing.
     */
    fun onCloseClick(view: View) {
        closeCallback?.invoke()
        dismiss()
    }


    override fun initViews(inflaterView: View, dialog: Dialog) {
        // a view missing from the inflated layout is reported by its resource name
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + inflaterView.resources.getResourceName(id)
        )

        val cancelButton = inflaterView.findViewById<Button>(R.id.cancel_button)
            ?: throw missingView(R.id.cancel_button)
        val closeIv = inflaterView.findViewById<ImageView>(R.id.closeIv)
            ?: throw missingView(R.id.closeIv)
        val confirmButton = (inflaterView.findViewById<View>(R.id.confirmBtn)
            ?: throw missingView(R.id.confirmBtn)) as Button
        // The same Button is passed as both arguments; the code below uses only its btn property.
        val confirmBtn = DialogButtonBinding(confirmButton, confirmButton)
        val countdownProgress =
            inflaterView.findViewById<CommonDownloadProgress>(R.id.countdownProgress)
                ?: throw missingView(R.id.countdownProgress)
        val retryButton = (inflaterView.findViewById<View>(R.id.retryBtn)
            ?: throw missingView(R.id.retryBtn)) as Button
        val retryBtn = DialogButtonBinding(retryButton, retryButton)
        val tipIv = inflaterView.findViewById<ImageView>(R.id.tip_iv)
            ?: throw missingView(R.id.tip_iv)
        val title = inflaterView.findViewById<TextView>(R.id.title)
            ?: throw missingView(R.id.title)
        val waitTips = inflaterView.findViewById<TextView>(R.id.waitTips)
            ?: throw missingView(R.id.waitTips)

        // The cast requires the layout root to be a FrameLayout, otherwise a ClassCastException
        // ends dialog creation.
        binding = ResDownloadBinding(
            inflaterView as FrameLayout,
            cancelButton,
            closeIv,
            confirmBtn,
            countdownProgress,
            retryBtn,
            tipIv,
            title,
            waitTips
        )

        binding?.apply {
            title.text = getStringByName("kOSCVGReminder")
            cancelButton.text = getStringByName("kOSCVGDownloadOnCancel")
            cancelButton.setOnClickListener { onCancelClick(it) }
            confirmBtn.btn.setOnClickListener { onConfirmClick(it) }
            retryBtn.btn.setOnClickListener { onRetryClick(it) }
            closeIv.setOnClickListener { onCloseClick(it) }
            confirmBtn.btn.text = getStringByName("kOSCVGConfirm")
        }

        // The tip is written here for every type; the downloading and retry branches write it
        // again through their state methods.
        builder?.let {
            waitTips.text = it.tip
            when (it.type) {
                // Confirm state: progress, cancel and retry are hidden, while confirm, title and
                // the info icon are shown.
                DialogType.ConfirmType -> {
                    binding?.apply {
                        countdownProgress.visibility = View.GONE
                        cancelButton.visibility = View.GONE
                        retryBtn.btn.visibility = View.GONE
                        confirmBtn.btn.visibility = View.VISIBLE
                        title.visibility = View.VISIBLE
                        tipIv.visibility = View.VISIBLE
                        tipIv.setImageResource(R.drawable.os_cw_common_feedback_info)
                    }
                }
                DialogType.DownloadingType -> showDownloadingState(it.tip)
                DialogType.RetryType -> showErrorState(it.tip)
            }
        }

    }

    /**
     * Shows title, failure icon and retry, and hides progress, cancel and confirm. The progress
     * value is left as it was.
     */
    fun showErrorState(errorTip: String) {
        binding?.apply {
            waitTips.text = errorTip
            tipIv.visibility = View.VISIBLE
            title.visibility = View.VISIBLE
            countdownProgress.visibility = View.GONE
            cancelButton.visibility = View.GONE
            confirmBtn.btn.visibility = View.GONE
            retryBtn.btn.visibility = View.VISIBLE
            retryBtn.btn.text = getStringByName("kOSCVGRetry")
            tipIv.setImageResource(R.drawable.os_cw_download_icon_failure)

        }
    }

    /**
     * progress defaults to 0, so entering this state resets the ring unless a value is passed;
     * showDownloadingState(tip, 40) ends with the ring at 40 and the label "40%".
     */
    fun showDownloadingState(downloadingTip: String, progress: Int = 0) {
        binding?.apply {
            countdownProgress.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
            title.visibility = View.GONE
            confirmBtn.btn.visibility = View.GONE
            retryBtn.btn.visibility = View.GONE
            tipIv.visibility = View.GONE
            waitTips.text = downloadingTip
        }
        updateProgress(progress)
    }

    /**
     * 更新下载进度
     */
    fun updateProgress(progress: Int) {
        // No clamping is done; for example, 75 becomes the label "75%", and values outside 0..100
        // pass through unchanged. The value and label are set first, then the view's update
        // methods, invalidate and requestLayout run.
        binding?.apply {
            val text = "$progress%"
            countdownProgress.progress = progress
            countdownProgress.progressText = text
            countdownProgress.updateProgressValue()
            countdownProgress.updateProgressText()
            countdownProgress.invalidate()
            countdownProgress.requestLayout()
        }
    }

    /**
     * Same lookup as in the downloading dialog: any failure is printed and yields an empty string.
     */
    fun getStringByName(arg: String): String {
        return try {
            val ctx = requireContext()
            val id = ctx.resources.getIdentifier(arg, "string", ctx.packageName)
            ctx.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
