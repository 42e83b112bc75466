package com.hikvision.hikconnect.axiom2.model

/**
 * The permissions of a shared device's user, as the share info carries them (JSON): userPER and
 * noticePER hold one bit per permission, subSysLinkage one bit per subsystem (-1: all). Bit n is the
 * permission numbered n (counted from 0).
 */
class ShareExtPermission {
    var userPER: Long? = null
    var noticePER: Long? = null
    var subSysLinkage: Long? = null

    companion object {
        @JvmStatic
        fun isBitSet(value: Long, bit: Int): Boolean = (value shr bit) and 1L == 1L

        @JvmStatic
        fun hasPermission(value: Long, bit: Int): Boolean = isBitSet(value, bit)
    }
}
