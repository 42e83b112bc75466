package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the attendance open-door call. */
class SaasAttendanceOpenDoorRequest
