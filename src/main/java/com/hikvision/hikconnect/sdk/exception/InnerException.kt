package com.hikvision.hikconnect.sdk.exception

import com.hikvision.hikconnect.network.restful.exception.BaseException

/** A failure inside the app itself (not from a server or a device), with the app's own error code. */
class InnerException @JvmOverloads constructor(
    message: String? = null,
    errorCode: Int = 0
) : BaseException(message, errorCode)
