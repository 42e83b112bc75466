package com.hikvision.hikconnect.msg.net

import com.hikvision.hikconnect.msg.net.bean.PushConfigBean
import com.hikvision.hikconnect.msg.net.bean.PushConfigResp
import com.hikvision.hikconnect.network.bean.BaseRespV3
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** The account's message settings on the server. */
interface MessageSettingApi {
    @GET("/v3/message/push/config")
    fun getConfig(): Single<PushConfigResp>

    @PUT("/v3/message/push/config")
    fun setConfig(@Body config: PushConfigBean): Single<BaseRespV3>
}
