package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The installer account the signed-in account is bound to; an empty [id] means no binding. */
class BindAccountResponse : ProguardFree {
    var id: String? = null
}
