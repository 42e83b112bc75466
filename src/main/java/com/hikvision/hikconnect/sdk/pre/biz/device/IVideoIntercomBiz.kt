package com.hikvision.hikconnect.sdk.pre.biz.device

import io.reactivex.Observable

/** The cloud's video intercom (doorbell) calls: the bell voice settings a doorbell keeps on the cloud. */
interface IVideoIntercomBiz {
    /** Emits the GetBeelVoiceResp of the doorbell [deviceSerial]. */
    fun getBeelVoice(deviceSerial: String): Observable<Any>

    /** Sets the bell voice setting [type] of [deviceSerial] to [value]; emits Unit when the cloud took it. */
    fun setBeelVoice(deviceSerial: String, type: Int, value: Int): Observable<Any>
}
