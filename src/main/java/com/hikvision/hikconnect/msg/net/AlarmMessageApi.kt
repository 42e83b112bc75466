package com.hikvision.hikconnect.msg.net

import com.hikvision.hikconnect.msg.api.model.bean.CallingListResp
import com.hikvision.hikconnect.msg.api.model.bean.FilterListResp
import retrofit2.http.GET
import retrofit2.http.Query
import unnamed.Call2

/** A device's alarm messages on the cloud server: its calling (alarm) messages and the alarms its filter kept back. */
interface AlarmMessageApi {
    @GET("/v3/unifiedmsg/calling/list")
    fun getCallingList(
        @Query("deviceSerial") deviceSerial: String,
        @Query("leastTime") leastTime: String,
        @Query("msgStatus") msgStatus: Int,
        @Query("pageSize") pageSize: Int
    ): Call2<CallingListResp>

    @GET("/v3/unifiedmsg/filter/list")
    fun getFilterList(
        @Query("deviceSerial") deviceSerial: String,
        @Query("beginTime") beginTime: String,
        @Query("endTime") endTime: String,
        @Query("limit") limit: Int
    ): Call2<FilterListResp>
}
