package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/**
 * The installer an installer id names: its company card for the bind-installer page, its email,
 * and the app key and company id the trust request is sent with.
 */
class InstallerEmailInfo : ProguardFree {
    var logo: String? = null
    var companyName: String? = null
    var desc: String? = null
    var email: String? = null
    var installerEmail: String? = null
    var phone: String? = null
    var address: String? = null
    var webAddress: String? = null
    var appKey: String? = null
    var companyId: String? = null
}
