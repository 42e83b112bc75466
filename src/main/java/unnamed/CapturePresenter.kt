/*
 * Takes a still picture from the play window and reports the result to listeners. The usual path
 * is requestStoragePermission, then capturePictureIfAllowed, then controller.capturePicture. The
 * result comes back later as message 108 or 109 in onCaptureMessage. Each outcome is passed on to
 * every listener through notifyCaptureSucceeded or notifyCaptureFailed. Each listener must
 * implement CaptureCallback, because each one is cast to it.
 */
package unnamed

import android.os.Build
import android.os.Message
import android.text.TextUtils
import com.hikvision.hikconnect.sdk.main.RootActivity
import com.hikvision.hikconnect.utils.StorageUtils
import com.hikvision.hikconnect.utils.Utils

/**
 * 抓图
 *
 */
open class CapturePresenter(playController: PlayController2) : PlayController(playController), CaptureCallback {
    /**
     * Set only when a capture succeeds with a non-empty path; a failure leaves the previous path
     * in place.
     */
    var lastCapturePath: String? = null

    /**
     * 通知抓图失败
     */
    override fun notifyCaptureFailed() {
        // A listener that is not a CaptureCallback makes the cast throw ClassCastException.
        for (listener in listeners) {
            (listener as CaptureCallback).notifyCaptureFailed()
        }
    }

    /**
     * 抓图消息
     *
     * @param what  消息类型
     * @param msg   消息体
     */
    override fun onCaptureMessage(what: Int, msg: Message): Boolean {
        // Returns true for 108 and 109 so the caller treats them as handled, and false for any
        // other code so it can route the message elsewhere.
        when (what) {
            108 -> {
                val path = msg.obj as String
                // An empty path is dropped with no sound and no notification, yet the message
                // still counts as handled.
                if (!TextUtils.isEmpty(path)) {
                    // The sound plays before the path is stored and before listeners hear of the
                    // success.
                    AudioRouteManager.getInstance().playSound(1)
                    lastCapturePath = path
                    notifyCaptureSucceeded(path!!)
                }
            }
            109 -> {
                getToastView().showToast(R.string.remoteplayback_capture_fail)
                notifyCaptureFailed()
            }
            else -> return false
        }
        return true
    }

    /**
     * 通知抓图成功
     *
     * @param filePath  保存的抓图文件路径
     */
    override fun notifyCaptureSucceeded(filePath: String) {
        for (listener in listeners) {
            (listener as CaptureCallback).notifyCaptureSucceeded(filePath)
        }
    }

    /** A picture can be taken now: the window plays a camera that allows it. */
    fun canCapture(): Boolean = !isCaptureUnsupported()

    fun requestStoragePermission() {
        // On API 30 (R) and above the capture runs at once; below that, write permission is
        // requested first and StoragePermissionCallback continues the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // android11及以上直接抓图
            capturePictureIfAllowed()
        } else {
            // android10及以下先申请存储写权限
            val fragment = windowView?.getFragment()
            // With no fragment or no activity nothing happens at all, not even a failure
            // notification.
            val activity = if (fragment == null) null else fragment.getActivity() as RootActivity?
            activity?.checkAndRequestPermission(StoragePermissionCallback(this), "android.permission.WRITE_EXTERNAL_STORAGE")
        }
    }

    /**
     * 进行抓图
     */
    fun capturePictureIfAllowed() {
        // Checks run in this order: capture support, storage availability, then free space; each
        // failure shows a toast and notifies listeners.
        if (isCaptureUnsupported()) {
            Utils.showToast(getContext(), R.string.kNotSupportCaptureAndEnlargeAndFisheye)
            notifyCaptureFailed()
            return
        }

        if (!StorageUtils.isSdCardAvailable()) {
            getToastView().showToast(R.string.remoteplayback_SDCard_disable_use)
            notifyCaptureFailed()
            return
        }

        // 10485760 bytes is 10 × 1024 × 1024, so at least 10 MiB must be free; the capture result
        // arrives later through onCaptureMessage.
        if (StorageUtils.getAvailableSize() >= 10485760.toLong()) controller.capturePicture()
        else {
            getToastView().showToast(R.string.remoteplayback_capture_fail_for_memory)
            notifyCaptureFailed()
        }
    }
}
