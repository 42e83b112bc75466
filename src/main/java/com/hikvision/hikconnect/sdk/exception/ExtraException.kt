package com.hikvision.hikconnect.sdk.exception

import com.hikvision.hikconnect.network.restful.exception.BaseException

/** A failure with the app's own error code and, optionally, an object that goes with it ([getObject]). */
class ExtraException @JvmOverloads constructor(
    message: String? = null,
    errorCode: Int = 0,
    attached: Any? = null
) : BaseException(message, errorCode) {

    constructor(errorCode: Int) : this(null, errorCode)

    init {
        setObject(attached)
    }
}
