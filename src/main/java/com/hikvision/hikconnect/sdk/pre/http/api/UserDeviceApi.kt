package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import unnamed.Call2

/**
 * The cloud's relay of ISAPI calls to a user's device: the cloud passes apiData (method line and
 * body) on to the device and answers with the device's raw reply in UserDeviceResp.data.
 */
interface UserDeviceApi {

    @FormUrlEncoded
    @POST("/v3/userdevices/v1/isapi")
    fun isapi(
        @Field("deviceSerial") deviceSerial: String,
        @Field("apiKey") apiKey: String,
        @Field("apiData") apiData: String
    ): Call2<UserDeviceResp>
}
