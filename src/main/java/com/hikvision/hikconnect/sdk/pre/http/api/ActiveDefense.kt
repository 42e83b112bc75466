package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.network.bean.BaseResp
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/** The cloud's arming switch of a camera. */
interface ActiveDefense {

    /** Arms (state 2) or disarms (state 1) channel [channelNo] of [deviceSerial]. */
    @FormUrlEncoded
    @PUT("/v3/devices/{deviceSerial}/{channelNo}/defence")
    fun toggleActiveDefines(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Field("state") state: Int
    ): Single<BaseResp>
}
