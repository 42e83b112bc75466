package com.hikvision.hikconnect.devicesetting.holder

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.ys.ezdatasource.BaseDataRequest
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.Call2

/** The cloud's call do-not-disturb setting of a device that takes calls: 1 on, 0 off. */
interface CallNoDisturbApi {

    @GET("/v3/devices/{deviceSerial}/call/disturb")
    fun getCallNoDisturb(@Path("deviceSerial") deviceSerial: String): Call2<CallNoDisturbResp>

    @FormUrlEncoded
    @PUT("/v3/devices/{deviceSerial}/call/disturb")
    fun setCallNoDisturb(@Path("deviceSerial") deviceSerial: String, @Field("enable") enable: Int): Call2<BaseRespV3>

    companion object {
        fun create(): CallNoDisturbApi = RetrofitFactory.getRetrofit().create(CallNoDisturbApi::class.java)
    }
}

class CallNoDisturbResp : BaseRespV3() {
    @JvmField
    var enable: Int = 0
}

/** Turns the call do-not-disturb of [deviceSerial] on or off; a refusal fails with the server's code. */
class SetCallNoDisturbRequest(private val deviceSerial: String, private val enable: Boolean) : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any =
        CallNoDisturbApi.create().setCallNoDisturb(deviceSerial, if (enable) 1 else 0).execute()
}
