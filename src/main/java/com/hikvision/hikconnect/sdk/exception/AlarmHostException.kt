package com.hikvision.hikconnect.sdk.exception

import com.hikvision.hikconnect.network.restful.exception.BaseException

/**
 * A failed call to an alarm panel. errorCode is the HTTP status (401, 403, 404, 406), the device's error code,
 * or -1 when the answer could not be read; message carries the device's sub-status, or the digest nonce of a
 * 401/400 answer.
 */
class AlarmHostException : BaseException {

    constructor(errorCode: Int) : super(errorCode)

    constructor(subStatusCode: String?, errorCode: Int) : super(subStatusCode, errorCode)

    /** The device's sub-status, or the nonce of a 401/400 answer. */
    val subStatusCode: String?
        get() = message
}
