package unnamed

import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult

/**
 * Reads a device QR label. The label is a record of fields on separate lines (CR, LF or CRLF); the
 * first field names the label kind, the second is the device serial, the third the verify code and
 * an optional fourth the device model. Serial and verify code are letters and digits only. Any other
 * content is reported as unknown.
 */
object QrParser {

    private val FIELD = Regex("[A-Za-z0-9]+")

    fun parse(content: String, listener: ParseResultListener) {
        val result = parseDevice(content)
        if (result != null) {
            listener.onResult(result)
        } else {
            listener.onUnknown(content)
        }
    }

    fun parseDevice(content: String): QrCodeResult? {
        val fields = content.split(Regex("\r\n|\r|\n")).map { it.trim() }
        if (fields.size < 3) {
            return null
        }
        val serial = fields[1]
        val verifyCode = fields[2]
        if (!FIELD.matches(serial) || !FIELD.matches(verifyCode)) {
            return null
        }
        val model = fields.getOrNull(3)?.takeIf { it.isNotEmpty() }
        return QrCodeResult(serial, verifyCode, model, content)
    }
}
