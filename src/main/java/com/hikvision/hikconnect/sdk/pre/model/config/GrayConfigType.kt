package com.hikvision.hikconnect.sdk.pre.model.config

import unnamed.Setting

/**
 * Features the server turns on step by step ("gray" release): each has a value, 0 (off) until the
 * server's configuration sets another, kept in the app's preferences.
 */
enum class GrayConfigType {
    HC_DCLOG_REQUIRES_USER_CONSENT,
    DANGEROUS_DEVICE_UPGRADE,
    HIK_ROUTER_SWITCH;

    private val setting = Setting.int("gray_config", name)

    fun get(): Int = setting.get()

    fun set(value: Int) = setting.set(value)
}
