package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import com.hikvision.hikconnect.axiom2.http.bean.MailingBean
import unnamed.BaseView

/** The view callbacks the e-mail push presenter drives. */
class EmailPushContract {
    interface View : BaseView {
        /** The panel's mailing entries, once both the entries and their limits were read. */
        fun showMailingList(list: List<MailingBean>)
    }
}
