package unnamed

/** Reads a device QR label's text (serial, verify code, model) with the scanner's parser. */
object QrCodeDecoder {

    @JvmStatic
    fun decode(content: String, callback: QrCodeDecodeCallback) {
        val result = QrParser.parseDevice(content)
        if (result != null) callback.onSuccess(result) else callback.onFailure(content)
    }
}
