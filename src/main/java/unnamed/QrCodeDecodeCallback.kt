package unnamed

import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult

/** Hears a decoded device QR content. */
interface QrCodeDecodeCallback {
    fun onSuccess(qrCodeResult: QrCodeResult)

    /** [originContent] is no device label. */
    fun onFailure(originContent: String)
}
