package com.hikvision.hikconnect.axiom2.setting.zone.test

import unnamed.BaseView

class ZoneTestModContract {

    /** The zone walk test screen: shows the detection's status. */
    interface View : BaseView {
        fun updateDetectionStatus(status: String?)
    }
}
