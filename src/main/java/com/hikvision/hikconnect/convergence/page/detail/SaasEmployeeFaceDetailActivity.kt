/*
 * On creation, reads the SaaS message in the intent into msgInfo, which stays null when the extra
 * is missing.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The employee-face detail of a SaaS message (ConvergenceServiceImpl.pushSaasMessage opens it). */
class SaasEmployeeFaceDetailActivity : BaseActivity() {

    var msgInfo: SaasMessageInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the extras find the SaasMessageInfo class when unparcelling it.
        intent.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        msgInfo = intent.getParcelableExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO")
    }
}
