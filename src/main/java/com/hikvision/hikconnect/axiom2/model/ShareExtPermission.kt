package com.hikvision.hikconnect.axiom2.model

/**
 * A shared user's permissions come as one number (userPER), one bit per permission; bit n is the
 * permission numbered n (counted from 0).
 */
object ShareExtPermission {

    @JvmStatic
    fun isBitSet(value: Long, bit: Int): Boolean = (value shr bit) and 1L == 1L

    @JvmStatic
    fun hasPermission(value: Long, bit: Int): Boolean = isBitSet(value, bit)
}
