package com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace

import com.google.gson.annotations.SerializedName

/** The language an access-control device speaks and shows ([language], e.g. "English"). */
class DeviceLanguageRes(var language: String? = null)

/** The device's answer: `{"DeviceLanguage": {"language": ...}}`. */
class DeviceLanguageBody(@SerializedName("DeviceLanguage") var deviceLanguage: DeviceLanguageRes? = null)
