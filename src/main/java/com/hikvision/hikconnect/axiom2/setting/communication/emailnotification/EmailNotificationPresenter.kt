package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestReq
import unnamed.EmailTestSubscriber

/** Sends a test mail through the panel with the given mail settings; EmailTestSubscriber reports whether it went out. */
class EmailNotificationPresenter(val view: EmailNotificationContract.View) : BasePresenter(view) {

    fun testMail(deviceId: String, req: MailingTestReq) {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.testNotificationEmail(deviceId, req), EmailTestSubscriber(this, view))
    }
}
