package unnamed

import com.hikvision.hikconnect.scancode.activity.BaseQrCodeActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.MessageIdResp
import java.util.Timer

/**
 * Hears the cloud's answer to a handover QR code. With the handover's message id it looks for that message
 * every [POLL_MS] (QrHandoverTimerTask opens it once found, or gives up after 30 s); without one the
 * handover failed and scanning starts again.
 */
class QrHandoverCallback(private val activity: BaseActivity) : (MessageIdResp?) -> Unit {

    override fun invoke(resp: MessageIdResp?) {
        if (resp == null || !(resp.errorCode == null || resp.errorCode == "0") || resp.data.msgId.isNullOrEmpty()) {
            activity.dismissWaitingDialog()
            (activity as? BaseQrCodeActivity)?.restartScan()
            activity.showToast(R.string.hc_qrcode_handover_fail)
            return
        }
        QrCodeScanHelper.isScanning = false
        QrCodeScanHelper.lastClickTime = System.currentTimeMillis()
        val timer = Timer()
        timer.schedule(QrHandoverTimerTask(resp, timer, activity), 0, POLL_MS)
    }

    companion object {
        const val POLL_MS = 2000L
    }
}
