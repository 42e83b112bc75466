package com.hikvision.hikconnect.add.component.activate

/** The device activation page and its presenter. */
interface ActivateContract {

    /** How an activation ended: [resultCode] 1 when the device is activated, else [errorCode] tells why. */
    class ActivateResult {
        var resultCode: Int = 0
        var errorCode: Int = 0
        var errorName: String? = null
        /** The device answered the activation itself (not a cached state). */
        var isCloudResult: Boolean = false
    }
}
