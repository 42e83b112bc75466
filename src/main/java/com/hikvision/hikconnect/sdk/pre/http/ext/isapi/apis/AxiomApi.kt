package com.hikvision.hikconnect.sdk.pre.http.ext.isapi.apis

import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap

/** ISAPI calls to an Axiom alarm panel (security control), made by ISAPIEmitter; a failed call throws. */
interface AxiomApi {

    @Throws(Exception::class)
    @IsapiCall(method = "GET", path = "/ISAPI/SecurityCP/Configuration/zoneAlarmTimeFilter/capabilities?format=json")
    fun getZoneAlarmTimeFilterCap(@DeviceSerial deviceSerial: String): ZoneAlarmTimeFilterCap

    @Throws(Exception::class)
    @IsapiCall(method = "PUT", path = "/ISAPI/SecurityCP/Configuration/messageSendPhone/{channel}/advanced?format=json")
    fun setMessageSendPhoneAdvancedConfig(
        @DeviceSerial deviceSerial: String,
        @Path("channel") channel: Int,
        @Body info: MessageSendPhoneAdvancedInfo
    )

    /** Sets the lock state (locked time, tries) of the panel's keypads and card readers. */
    @Throws(Exception::class)
    @IsapiCall(method = "PUT", path = "/ISAPI/SecurityCP/Configuration/moduleLock?format=json")
    fun setModuleLockConfig(@DeviceSerial deviceSerial: String, @Body info: ModuleLockResp)
}
