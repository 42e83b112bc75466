package com.hikvision.hikconnect.network.restful.exception

/** A failed request with the code that tells what went wrong. */
open class BaseException @JvmOverloads constructor(
    message: String? = null,
    var errorCode: Int = 0,
) : Exception(message) {

    constructor(errorCode: Int) : this(null, errorCode)

    private var attached: Any? = null

    /** The object that came with the failure (e.g. what a search found), or null. */
    fun getObject(): Any? = attached

    fun setObject(value: Any?) {
        attached = value
    }

    override fun toString(): String = "${javaClass.simpleName}(errorCode=$errorCode, message=$message)"
}
