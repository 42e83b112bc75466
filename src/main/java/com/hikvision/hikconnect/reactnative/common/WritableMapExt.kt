package com.hikvision.hikconnect.reactnative.common

import com.facebook.react.bridge.WritableMap

/** Puts [value] under [key] and returns the same map, so answers to JavaScript can be built in one chain. */
fun WritableMap.withBoolean(key: String, value: Boolean): WritableMap = apply { putBoolean(key, value) }

fun WritableMap.withInt(key: String, value: Int): WritableMap = apply { putInt(key, value) }

fun WritableMap.withString(key: String, value: String?): WritableMap = apply { putString(key, value) }
