package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the SaaS operation (version) call. */
class SaasOperationRequest
