package com.hikvision.hikconnect.sdk.util

import com.hikvision.hikconnect.sdk.exception.ExtraException

/** Checks of what the user typed, before anything is sent. */
class LocalValidate {

    /**
     * A device serial number: 410026 when it is empty, 410030 when it is not at least 9 letters or digits.
     */
    @Throws(ExtraException::class)
    fun validateSerialNo(serialNo: String?) {
        if (serialNo.isNullOrEmpty()) {
            throw ExtraException("serial number is empty", SERIAL_NO_IS_NULL)
        }
        if (!SERIAL_NO.matches(serialNo)) {
            throw ExtraException("serial number is not valid", SERIAL_NO_INVALID)
        }
    }

    companion object {
        const val SERIAL_NO_IS_NULL = 410026
        const val SERIAL_NO_INVALID = 410030
        private val SERIAL_NO = Regex("[A-Za-z0-9]{9,}")
    }
}
