package com.hikvision.hikconnect.sdk.restful

/** The app's network SDK singleton; callers only check that it is there. */
class YSNetSDK private constructor() {
    companion object {
        private val instance = YSNetSDK()

        @JvmStatic
        fun getInstance(): YSNetSDK? = instance
    }
}
