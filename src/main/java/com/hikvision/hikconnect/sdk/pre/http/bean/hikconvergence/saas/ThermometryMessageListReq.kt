package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the thermal camera history query. */
class ThermometryMessageListReq
