package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.network.bean.BaseResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The cloud's device shares as the receiving user answers them. */
interface ShareApi {

    /** Accepts the share of device [deviceSerial]. */
    @FormUrlEncoded
    @POST("/api/mobile/share/accept")
    fun acceptShare(@Field("deviceSerial") deviceSerial: String): Observable<BaseResp>

    /** Declines the share [shareId]. */
    @FormUrlEncoded
    @POST("/api/mobile/share/reject")
    fun rejectShare(@Field("shareId") shareId: Int): Observable<BaseResp>
}
