package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.network.bean.BaseRespV3
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/** The cloud's device settings. */
interface DeviceApi {

    /** Sets the chime of doorbell [deviceSerial]: [mode], its [chimeType] and the [resultCode] of the set-up. */
    @FormUrlEncoded
    @PUT("/v3/devices/{deviceSerial}/chime")
    fun setDeviceChimeInfo(
        @Path("deviceSerial") deviceSerial: String,
        @Field("mode") mode: Int,
        @Field("chimeType") chimeType: Int,
        @Field("resultCode") resultCode: Int
    ): Observable<BaseRespV3>
}
