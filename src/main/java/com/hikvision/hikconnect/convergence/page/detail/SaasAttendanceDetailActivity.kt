package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The attendance invitation of a SaaS message (ConvergenceServiceImpl.saveSaasConfig opens it with
 * the attendance system's name and the inviter's name).
 */
class SaasAttendanceDetailActivity : BaseActivity() {

    var systemName: String? = null
    var inviteName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        systemName = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SYSTEM_NAME")
        inviteName = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_INVITE_NAME")
    }
}
