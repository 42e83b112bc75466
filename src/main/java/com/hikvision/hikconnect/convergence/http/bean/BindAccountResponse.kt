package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The installer account the signed-in account is bound to; an empty [id] means no binding. */
class BindAccountResponse : ProguardFree {
    var id: String? = null
    /** The installer company's card, shown on the bind-installer page. */
    var logo: String? = null
    var companyName: String? = null
    var desc: String? = null
    var email: String? = null
    var installerEmail: String? = null
    var phone: String? = null
    var address: String? = null
    var webAddress: String? = null
}
