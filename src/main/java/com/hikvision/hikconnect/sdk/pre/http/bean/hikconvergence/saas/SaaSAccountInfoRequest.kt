package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the SaaS people-counting group and attendance-auth calls. */
class SaaSAccountInfoRequest
