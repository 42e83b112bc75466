package com.hikvision.hikconnect.share

import com.hikvision.hikconnect.network.bean.BaseResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The cloud's received-share list and the answers to share requests (ShareApi answers the shares). */
interface ShareReceiveApi {

    @GET("/api/mobile/share/receive/list")
    fun getReceiveList(): Observable<MergeRequestShareList>

    /** Grants the request [shareId], with the panel rights [extPermission] when it asks for some. */
    @FormUrlEncoded
    @POST("/api/mobile/share/request/accept")
    fun acceptRequest(@Field("shareId") shareId: Int, @Field("extPermission") extPermission: String?): Observable<BaseResp>

    @FormUrlEncoded
    @POST("/api/mobile/share/request/reject")
    fun rejectRequest(@Field("shareId") shareId: Int): Observable<BaseResp>
}
