/*
 * Passes image-loader events for the main picture to MessageDetailPresenter. imageLoadState is set
 * to 0 on start, 1 on completion and 2 on failure. On completion the bitmap goes into slot 0 of
 * the presenter's bitmaps array before showSpecialImage runs. On failure the image is shown with
 * the fail reason.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.ys.universalimageloader.core.assist.FailReason
import com.ys.universalimageloader.core.listener.ImageLoadingListener

// 消息详情画面特殊图片加载监听类
class SpecialImageLoadingListener : ImageLoadingListener {
    val presenter: MessageDetailPresenter
    val alarmLog: AlarmLogInfoEx
    val imageKey: String
    val holder: MessageDetailAdapter.ImageHolder.Views
    /**
     * Cancelling only hides the loading view, so imageLoadState stays at 0 from onLoadingStarted.
     */
    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        holder.loadingView.setVisibility(View.GONE)
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        AppLogger.logDebug("MessageDetailPresenter", alarmLog.deviceSerial + " loadSpecialImage main complete }")
        presenter.imageLoadState = 1
        val mainBitmap = presenter.bitmaps
        // Writes into the presenter's own array, so the presenter keeps the bitmap; this needs at
        // least one slot, and loadedImage may be null.
        mainBitmap[0] = loadedImage
        presenter.showSpecialImage(mainBitmap, alarmLog, null, imageKey)
    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        AppLogger.logDebug("MessageDetailPresenter", alarmLog.deviceSerial + " loadSpecialImage main fail }")
        presenter.imageLoadState = 2
        // Passes the array unchanged, so any bitmap already in slot 0 is still shown along with
        // the failReason.
        presenter.showSpecialImage(presenter.bitmaps, alarmLog, failReason, imageKey)
    }

    override fun onLoadingStarted(imageUri: String?, view: View?) {
        presenter.imageLoadState = 0
    }

    // Constructor
    constructor(presenter: MessageDetailPresenter, alarmLog: AlarmLogInfoEx, imageKey: String, holder: MessageDetailAdapter.ImageHolder.Views) {
        this.presenter = presenter
        this.alarmLog = alarmLog
        this.imageKey = imageKey
        this.holder = holder
    }
}
