package unnamed

import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult

/** Told what QrParser made of a scanned text: a device code, or content it does not know. */
interface ParseResultListener {

    fun onResult(result: QrCodeResult)

    fun onUnknown(originContent: String)
}
