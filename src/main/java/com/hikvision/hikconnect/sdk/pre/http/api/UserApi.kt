package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.network.bean.BaseRespV3
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The cloud's account calls the app makes outside sign-in. */
interface UserApi {

    /** Tells the cloud the language ("language_country") the app runs in, for the messages it sends. */
    @FormUrlEncoded
    @POST("/v3/users/langType")
    fun modifyLangType(@Field("langType") langType: String): Call<BaseRespV3>
}
