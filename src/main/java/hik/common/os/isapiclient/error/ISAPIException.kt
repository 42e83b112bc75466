package hik.common.os.isapiclient.error

/** A device (ISAPI) request that failed, with the device's or the transport's error code. */
class ISAPIException(val errorCode: String, message: String?) : Exception(message) {
    constructor(errorCode: Int, message: String?) : this(errorCode.toString(), message)
}
