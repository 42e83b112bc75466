package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import unnamed.BaseView

/** The view callbacks the dial network presenter drives. */
class DialNetSettingContract {
    interface View : BaseView {
        /** The panel's network test of the link ended: success when the link reached the network. */
        fun showNetTestResult(success: Boolean)
    }
}
