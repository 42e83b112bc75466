package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.BaseSaasAccountRequest

/** One page of the SaaS trust message search (or count) for the signed-in account. */
class SaaSMessageListRequest(
    var pageStart: Int,
    var pageSize: Int,
    phone: String,
    email: String,
    userName: String
) : BaseSaasAccountRequest(phone, email, userName)
