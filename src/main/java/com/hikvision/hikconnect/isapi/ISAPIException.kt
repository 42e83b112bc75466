package com.hikvision.hikconnect.isapi

/** A failed ISAPI request of the app's own ISAPI layer, with the device's error code. */
class ISAPIException(val errorCode: Int, message: String? = null) : Exception(message)
