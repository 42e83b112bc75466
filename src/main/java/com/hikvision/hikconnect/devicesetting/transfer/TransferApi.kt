package com.hikvision.hikconnect.devicesetting.transfer

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.user.UserInfoByTempResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import unnamed.Call2

/** The cloud's look-up of the account that a temporary (transfer) code belongs to. */
interface TransferApi {
    @FormUrlEncoded
    @POST("/api/user/info/byTemp")
    fun getUserInfoByTemp(@Field("tempKey") tempKey: String): Call2<UserInfoByTempResp>

    companion object {
        fun create(): TransferApi = RetrofitFactory.getRetrofit().create(TransferApi::class.java)
    }
}
