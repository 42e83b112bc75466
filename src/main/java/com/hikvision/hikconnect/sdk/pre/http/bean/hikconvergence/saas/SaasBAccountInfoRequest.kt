package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the attendance device account / door status calls. */
class SaasBAccountInfoRequest
