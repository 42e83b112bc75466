package com.hikvision.hikconnect.reactnative.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * Base of the app's React Native business modules. It keeps, for the whole process, whether the
 * hosting pages were entered from the site guide of the add-device flow and for which device.
 */
abstract class HcReactNativeBaseBizModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        private var fromConvergenceGuidePage = false
        private var siteGuideDeviceSerial: String? = null

        @JvmStatic
        fun isFromConvergenceGuidePage(): Boolean = fromConvergenceGuidePage

        @JvmStatic
        fun setFromConvergenceGuidePage(fromGuide: Boolean) {
            fromConvergenceGuidePage = fromGuide
        }

        @JvmStatic
        fun setSiteGuideDeviceSerial(deviceSerial: String?) {
            siteGuideDeviceSerial = deviceSerial
        }
    }
}
