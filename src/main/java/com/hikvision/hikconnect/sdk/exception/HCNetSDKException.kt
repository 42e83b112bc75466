package com.hikvision.hikconnect.sdk.exception

import com.hikvision.hikconnect.network.restful.exception.BaseException

/** A failure reported by the device itself when the phone signs in to it or talks to it directly, with the device's code. */
class HCNetSDKException @JvmOverloads constructor(message: String? = null, errorCode: Int = 0) : BaseException(message, errorCode)
