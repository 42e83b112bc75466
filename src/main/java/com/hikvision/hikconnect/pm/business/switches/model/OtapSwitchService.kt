/*
 * Declares Retrofit calls to a cloud IoT feature API for one switch, identified by its serial,
 * covering port, PoE, slot panel, summary and statistics data. Every call is an HTTP PUT whose
 * path embeds the serial and targets global resource 0, takes an arbitrary request body that the
 * Retrofit converter serializes, and returns an RxJava Single that emits one parsed model or an
 * error.
 */
package com.hikvision.hikconnect.pm.business.switches.model

import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSearchSlotPanelStatusModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchPortPoeModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchPortStatisticsModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchPortStatusModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchSumInfoModel
import com.hikvision.hikconnect.pm.business.switches.model.entity.otap.HikSwitchesBasicInfoModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Instances come from Retrofit's create, as in SwitchServiceImpl; each returned Single is cold, so
 * the request is sent only on subscribe, and a non-2xx reply surfaces as an error rather than a
 * model.
 */
interface OtapSwitchService {


    //PUT /v3/iot-feature/action/{{serial}}/global/0/PortMgr/SearchSwitchPortInfo
    @PUT("/v3/iot-feature/action/{deviceSerial}/global/0/PortMgr/SearchSwitchPortInfo")
    fun searchSwitchPortInfo(@Path("deviceSerial") deviceSerial: String,
                             @Body deviceInfo:Any):Single<HikSwitchesBasicInfoModel>

    //PUT /v3/iot-feature/action/{{serial}}/global/0/POE/SearchPortPoeInfo
    @PUT("/v3/iot-feature/action/{deviceSerial}/global/0/POE/SearchPortPoeInfo")
    fun searchPortPoeInfo(@Path("deviceSerial") deviceSerial: String,
                             @Body deviceInfo:Any):Single<HikSwitchPortPoeModel>

    //PUT /v3/iot-feature/action/{{serial}}/global/0/PortMgr/SearchPortStatus
    @PUT("/v3/iot-feature/action/{deviceSerial}/global/0/PortMgr/SearchPortStatus")
    fun searchPortStatus(@Path("deviceSerial") deviceSerial: String,
                             @Body deviceInfo:Any):Single<HikSwitchPortStatusModel>

    //PUT /v3/iot-feature/action/{{serial}}/global/0/PortMgr/SearchSlotPanelStatus
    @PUT("/v3/iot-feature/action/{deviceSerial}/global/0/PortMgr/SearchSlotPanelStatus")
    fun searchSlotPanelStatus(@Path("deviceSerial") deviceSerial: String,
                         @Body deviceInfo:Any):Single<HikSearchSlotPanelStatusModel>

    //PUT /v3/iot-feature/action/{{serial}}/global/0/PortMgr/GetSwitchSumInfo
    @PUT("/v3/iot-feature/action/{deviceSerial}/global/0/PortMgr/GetSwitchSumInfo")
    fun getSwitchSumInfo(@Path("deviceSerial") deviceSerial: String,
                              @Body deviceInfo:Any):Single<HikSwitchSumInfoModel>


    //PUT /v3/iot-feature/action/{{serial}}/global/0/PortMgr/SearchPortStatistics
    @PUT("/v3/iot-feature/action/{deviceSerial}/global/0/PortMgr/SearchPortStatistics")
    fun searchPortStatistics(@Path("deviceSerial") deviceSerial: String,
                         @Body deviceInfo:Any):Single<HikSwitchPortStatisticsModel>
}
