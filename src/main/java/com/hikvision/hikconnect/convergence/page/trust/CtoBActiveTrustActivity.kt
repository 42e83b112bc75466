package com.hikvision.hikconnect.convergence.page.trust

import android.os.Bundle
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The page that asks the user to trust an installer found by its QR code
 * (ConvergenceServiceImpl.openBindInstaller opens it with the installer's card, email, app key and
 * company id).
 */
class CtoBActiveTrustActivity : BaseActivity() {

    var installerPageInfo: BindInstallerPageInfo? = null
    var email: String? = null
    var appKey: String? = null
    var companyId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installerPageInfo = intent.getParcelableExtra("com.hikvision.hikconnect.BIND_INSTALLER_INFO")
        email = intent.getStringExtra("email")
        appKey = intent.getStringExtra("appKey")
        companyId = intent.getStringExtra("companyId")
    }
}
