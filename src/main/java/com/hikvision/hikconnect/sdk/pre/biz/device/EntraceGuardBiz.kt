package com.hikvision.hikconnect.sdk.pre.biz.device

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.Call2

/** The cloud's access-control calls: emit the cloud's answer once it took the setting. */
class EntraceGuardBiz : IEntraceGuardBiz {

    interface Api {
        @FormUrlEncoded
        @PUT("/api/device/{deviceSerial}/door/openTime")
        fun setDoorTime(@Path("deviceSerial") deviceSerial: String, @Field("second") second: Int): Call2<BaseRespV3>
    }

    override fun setDoorTime(deviceSerial: String, second: Int): Observable<Any> =
        RetrofitFactory.getRetrofit().create(Api::class.java).setDoorTime(deviceSerial, second).asObservable().map<Any> { it }
}
