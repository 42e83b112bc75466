package com.hikvision.hikconnect.sdk.pre.biz.device

import io.reactivex.Observable

/** The cloud's access-control calls for entrance doors the app reaches without ISAPI. */
interface IEntraceGuardBiz {
    /** Sets the open time of the door of the device [deviceSerial] to [second] seconds. */
    fun setDoorTime(deviceSerial: String, second: Int): Observable<Any>
}
