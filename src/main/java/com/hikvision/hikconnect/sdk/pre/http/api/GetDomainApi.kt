package com.hikvision.hikconnect.sdk.pre.http.api

import com.hikvision.hikconnect.sdk.pre.http.bean.domain.AreaListResp
import io.reactivex.Observable
import retrofit2.http.GET

/** The API server's area (region) list; ServerTimeClient also reads the server's time from its Date header. */
interface GetDomainApi {

    /** The areas the API server serves. */
    @get:GET("/api/area/list")
    val areaList: Observable<AreaListResp>
}
