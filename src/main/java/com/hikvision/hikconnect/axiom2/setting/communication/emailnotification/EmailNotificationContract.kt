package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import unnamed.BaseView

/** The view callbacks the e-mail notification presenter drives. */
class EmailNotificationContract {
    interface View : BaseView {
        /** Whether the panel sent the test mail. */
        fun showTestResult(success: Boolean)
    }
}
