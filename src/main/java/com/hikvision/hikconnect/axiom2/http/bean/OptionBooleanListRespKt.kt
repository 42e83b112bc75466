/*
 * Adds enabled, which is true only when opt holds items.
 */
@file:JvmName("OptionBooleanListRespKt")

package com.hikvision.hikconnect.axiom2.http.bean

val OptionBooleanListResp?.enabled: Boolean
    get() = this?.opt?.isNotEmpty() ?: false
