package com.hikvision.hikconnect.sdk.pre.biz.device

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission.GetBeelVoiceResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.Call2

/** The cloud's doorbell calls: the bell voice settings it keeps for a doorbell. */
class VideoIntercomBiz : IVideoIntercomBiz {

    interface Api {
        @GET("/api/device/{deviceSerial}/bellVoice")
        fun getBeelVoice(@Path("deviceSerial") deviceSerial: String): Call2<BeelVoiceResp>

        @FormUrlEncoded
        @PUT("/api/device/{deviceSerial}/bellVoice")
        fun setBeelVoice(
            @Path("deviceSerial") deviceSerial: String,
            @Field("type") type: Int,
            @Field("value") value: Int
        ): Call2<BaseRespV3>
    }

    class BeelVoiceResp : BaseRespV3() {
        @JvmField
        var volume: Int = 0

        @JvmField
        var voiceType: Int = 0
    }

    private fun api(): Api = RetrofitFactory.getRetrofit().create(Api::class.java)

    override fun getBeelVoice(deviceSerial: String): Observable<Any> =
        api().getBeelVoice(deviceSerial).asObservable().map<Any> { GetBeelVoiceResp(it.volume, it.voiceType) }

    override fun setBeelVoice(deviceSerial: String, type: Int, value: Int): Observable<Any> =
        api().setBeelVoice(deviceSerial, type, value).asObservable().map<Any> { Unit }
}
