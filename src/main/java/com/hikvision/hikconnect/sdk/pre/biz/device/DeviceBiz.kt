package com.hikvision.hikconnect.sdk.pre.biz.device

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.DeviceResetPwdCode
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.Call2

/** The cloud's device calls of the add and password-reset flows. */
class DeviceBiz : IDeviceBiz {

    interface Api {
        @FormUrlEncoded
        @POST("/api/device/resetCode")
        fun getResetCode(@Field("content") content: String): Call2<ResetCodeResp>

        @FormUrlEncoded
        @POST("/api/device/resetCode/v2")
        fun getV2ResetCode(@Field("content") content: String): Call2<ResetCodeResp>

        @GET("/api/device/type")
        fun queryDeviceType(@Query("model") model: String): Call2<DeviceTypeResp>
    }

    class ResetCodeResp : BaseRespV3() {
        @JvmField
        var code: String? = null
    }

    class DeviceTypeResp : BaseRespV3() {
        @JvmField
        var typeId: Int = 0
    }

    private fun api(): Api = RetrofitFactory.getRetrofit().create(Api::class.java)

    override fun getDevConfigPwdResetCode(content: String?): Observable<DeviceResetPwdCode> =
        api().getResetCode(content ?: "").asObservable().map { DeviceResetPwdCode().apply { code = it.code } }

    override fun getV2DevConfigPwdResetCode(content: String?): Observable<DeviceResetPwdCode> =
        api().getV2ResetCode(content ?: "").asObservable().map { DeviceResetPwdCode().apply { code = it.code } }

    override fun queryDeviceType(deviceType: String?): Observable<Int> =
        api().queryDeviceType(deviceType ?: "").asObservable().map { it.typeId }
}
