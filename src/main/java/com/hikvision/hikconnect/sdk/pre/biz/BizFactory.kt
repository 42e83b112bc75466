package com.hikvision.hikconnect.sdk.pre.biz

import com.hikvision.hikconnect.sdk.pre.biz.device.DeviceBiz
import com.hikvision.hikconnect.sdk.pre.biz.device.EntraceGuardBiz
import com.hikvision.hikconnect.sdk.pre.biz.device.IDeviceBiz
import com.hikvision.hikconnect.sdk.pre.biz.device.IEntraceGuardBiz
import com.hikvision.hikconnect.sdk.pre.biz.device.IVideoIntercomBiz
import com.hikvision.hikconnect.sdk.pre.biz.device.VideoIntercomBiz
import com.hikvision.hikconnect.sdk.pre.biz.domain.GetDomainBiz
import com.hikvision.hikconnect.sdk.pre.biz.domain.IGetDomainBiz

/**
 * Hands out the app's cloud business objects: their calls go to the configured API server through the
 * app's request layer (RetrofitFactory, Call2) when subscribed, and emit what it answers.
 */
object BizFactory {

    @JvmStatic
    fun <T> create(type: Class<T>): T = type.cast(
        when (type) {
            IDeviceBiz::class.java -> DeviceBiz()
            IEntraceGuardBiz::class.java -> EntraceGuardBiz()
            IVideoIntercomBiz::class.java -> VideoIntercomBiz()
            IGetDomainBiz::class.java -> GetDomainBiz()
            else -> throw IllegalArgumentException("no business object for " + type.name)
        }
    )
}
