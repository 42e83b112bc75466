package com.hikvision.hikconnect.sdk.util

/**
 * Stands in for the maker's derivation of a device's default password from its serial and the
 * account's user name (its variants 0 and 1). The derivation is not part of this tree, so no
 * password is derived: the caller goes on without one.
 */
object DevPwdUtil {
    @JvmStatic
    fun a(deviceSerial: String?, userName: String?, variant: Int): String? = null
}
