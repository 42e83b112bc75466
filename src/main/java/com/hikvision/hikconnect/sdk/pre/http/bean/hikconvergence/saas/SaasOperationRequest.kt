package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the SaaS operation (version) call: [pageSize] is how many operation items to return at most. */
class SaasOperationRequest(var pageSize: Int? = null)
