package com.hikvision.hikconnect.sdk.exception

import com.hikvision.hikconnect.network.restful.exception.BaseException

/** A failed call through the device-access (CAS) client: the device's error code and its text. */
class CASClientSDKException @JvmOverloads constructor(
    message: String? = null,
    errorCode: Int = 0
) : BaseException(message, errorCode)
