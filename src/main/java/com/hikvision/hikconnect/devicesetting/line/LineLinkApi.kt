package com.hikvision.hikconnect.devicesetting.line

import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** The device's line-link switch over ISAPI (made by ISAPIFactory's emitter): read it, or set it on or off. */
interface LineLinkApi {
    @IsapiCall(method = "GET", path = "/ISAPI/System/Network/lineLink?format=json")
    fun getLineLink(@DeviceSerial deviceSerial: String): LineLinkInfo

    @IsapiCall(method = "PUT", path = "/ISAPI/System/Network/lineLink?format=json")
    fun setLineLink(@DeviceSerial deviceSerial: String, @Body info: LineLinkInfo): BaseResponseStatusResp
}

/** The line-link state: on or off. */
class LineLinkInfo(var enabled: Boolean = false)
