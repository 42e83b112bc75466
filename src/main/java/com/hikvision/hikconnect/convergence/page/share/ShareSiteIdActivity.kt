package com.hikvision.hikconnect.convergence.page.share

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The employee authorization of a site (ConvergenceServiceImpl.openEmployeeAuth opens it with the
 * site id and the scanned QR code).
 */
class ShareSiteIdActivity : BaseActivity() {

    var siteId: String? = null
    var qrCodeInfo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        siteId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SITE_ID")
        qrCodeInfo = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_QRCODE_SITE_ID")
    }
}
