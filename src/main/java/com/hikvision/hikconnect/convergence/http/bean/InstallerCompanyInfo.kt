package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** One installer company the signed-in account is bound to, with the logo it may show in the app. */
class InstallerCompanyInfo : ProguardFree {
    var logo: String? = null

    var companyName: String? = null

    /** Whether the company lets its logo replace the app's own (co-branding). */
    var showLogo: Boolean? = null
}
