package com.hikvision.hikconnect.flow.control.report

import com.hikvision.hikconnect.msg.api.model.bean.GroupDeviceResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasPassengerFlowRequest
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowListResp
import io.reactivex.Observable

/**
 * The calls of the passenger-flow report on the installer service (HikConvergenceApi): the alarm
 * list page after a cursor, and the names of the sites the alarms came from.
 */
class PassengerFlowApi(
    private val api: HikConvergenceApi = RetrofitFactory.getSaasRetrofit().create(HikConvergenceApi::class.java)
) {
    /** The display names of the sites [groupIds] (comma separated) and devices [serials]. */
    fun getGroupDeviceNames(groupIds: String, serials: String): Observable<GroupDeviceResp> =
        api.getGroupDeviceNames(groupIds, serials)

    /** The page of alarms after the alarm [lastAlarmId] (the first page when empty). */
    fun getPassengerFlowAlarmList(lastAlarmId: String): Observable<SaasPassengerFlowListResp> =
        api.getSaasPassengerFlowList(SaasPassengerFlowRequest(lastAlarmId)).asObservable()
}
