/*
 * Declares the single view callback for regional certification, which receives the UK
 * certification values and capability, either of which may be null.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationCap
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationInfo
import unnamed.BaseView

class RegionalCertificationContract {
    interface RegionalCertificationView : BaseView {
        fun showUKCertification(
            certInfo: UKCertificationInfo?,
            certCap: UKCertificationCap?
        )
    }
}
