package unnamed

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hik.common.os.commonwidget.dialog.progress.CommonDownloadProgress

/** The views of layout os_cw_confirm_resource_download_dialog. */
class ResDownloadBinding(
    val root: FrameLayout,
    val cancelButton: Button,
    val closeIv: ImageView,
    val confirmBtn: DialogButtonBinding,
    val countdownProgress: CommonDownloadProgress,
    val retryBtn: DialogButtonBinding,
    val tipIv: ImageView,
    val title: TextView,
    val waitTips: TextView
)
