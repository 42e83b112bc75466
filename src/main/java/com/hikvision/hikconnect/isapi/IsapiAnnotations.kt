package com.hikvision.hikconnect.isapi

/**
 * Declares an ISAPI call on an interface that ISAPIEmitter.create implements. `{name}` in the path is
 * replaced by the value of the parameter annotated @Path("name").
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class IsapiCall(val method: String, val path: String)

/** The parameter that names the device the call goes to. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceSerial

/** A parameter put into the path in place of `{value}`. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Path(val value: String)

/** The parameter sent as the request body. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Body
