package com.hikvision.hikconnect.axiom2.impl.http

/**
 * An error answer of the panel (or a failed request to it): errorCode is the panel's ISAPI error
 * code, msg its text; subStatusCode is the ISAPI sub status when the panel sent one.
 */
open class BaseAxiomException(
    val errorCode: Int,
    val msg: String? = null,
    val subStatusCode: String? = null
) : Exception(msg ?: "ISAPI error $errorCode")
