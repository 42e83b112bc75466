package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.ys.universalimageloader.core.DisplayImageOptions
import com.ys.universalimageloader.core.assist.FailReason
import java.util.concurrent.Executors

/**
 * Loads the alarm picture of the detail card through the message module's picture loader
 * (IMsgTempApi.loadMessageImage, which opens pictures the device stored encrypted) and shows it once
 * SpecialImageLoadingListener has taken the result.
 */
class MessageDetailPresenter(context: Context) {

    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val holders = HashMap<String, MessageDetailAdapter.ImageHolder.Views>()

    /** 0 while loading, 1 once loaded, 2 after a failure. */
    var imageLoadState = 0

    /** Slot 0 holds the main picture. */
    val bitmaps = arrayOfNulls<Bitmap>(1)

    /** Loads the picture of [alarmLog] into [holder]; [imageKey] names it when it is shown. */
    fun loadSpecialImage(alarmLog: AlarmLogInfoEx, imageKey: String, holder: MessageDetailAdapter.ImageHolder.Views) {
        val url = alarmLog.alarmPicUrl ?: return
        holders[imageKey] = holder
        holder.failView.visibility = View.GONE
        holder.loadingView.visibility = View.VISIBLE
        val listener = SpecialImageLoadingListener(this, alarmLog, imageKey, holder)
        listener.onLoadingStarted(url, holder.imageView)
        LOADER.execute {
            var bitmap: Bitmap? = null
            var fail: FailReason? = null
            try {
                val stream = ARouter.getInstance().navigation(IMsgTempApi::class.java)
                    .loadMessageImage(url, DisplayImageOptions(alarmLog), appContext)
                bitmap = stream?.use { BitmapFactory.decodeStream(it) }
                if (bitmap == null) fail = FailReason(FailReason.FailType.DECODING_ERROR, null)
            } catch (e: Exception) {
                fail = FailReason(FailReason.FailType.IO_ERROR, e)
            }
            mainHandler.post {
                if (fail == null) {
                    listener.onLoadingComplete(url, holder.imageView, bitmap)
                } else {
                    listener.onLoadingFailed(url, holder.imageView, fail)
                }
            }
        }
    }

    /** Shows slot 0 of [bitmaps] in the picture named [imageKey]; with a [failReason] its failure text. */
    fun showSpecialImage(bitmaps: Array<Bitmap?>, alarmLog: AlarmLogInfoEx, failReason: FailReason?, imageKey: String) {
        val holder = holders[imageKey] ?: return
        holder.loadingView.visibility = View.GONE
        if (failReason == null && bitmaps[0] != null) {
            holder.imageView.setImageBitmap(bitmaps[0])
            holder.imageView.visibility = View.VISIBLE
            holder.failView.visibility = View.GONE
        } else {
            AppLogger.logDebug("MessageDetailPresenter", alarmLog.deviceSerial + " picture not shown: " + failReason?.type)
            holder.imageView.visibility = View.GONE
            holder.failView.visibility = View.VISIBLE
        }
    }

    companion object {
        private val LOADER = Executors.newSingleThreadExecutor { Thread(it, "message-picture").apply { isDaemon = true } }
    }
}
