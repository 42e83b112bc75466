package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the people-counting alarm query: the page after the alarm [lastAlarmId] (empty: the first page). */
class SaasPassengerFlowRequest(val lastAlarmId: String = "")
