package com.hikvision.hikconnect.network.restful.exception

/** A failed request with the code that tells what went wrong. */
open class BaseException @JvmOverloads constructor(
    message: String? = null,
    var errorCode: Int = 0,
) : Exception(message) {

    constructor(errorCode: Int) : this(null, errorCode)

    override fun toString(): String = "${javaClass.simpleName}(errorCode=$errorCode, message=$message)"
}
