package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.MailingCapabilitiesResp
import com.hikvision.hikconnect.axiom2.http.bean.MailingResp
import io.reactivex.Observable
import unnamed.EmailPushSubscriber
import unnamed.IsapiDataCache

/**
 * The panel's event e-mail settings: getMailing reads the mailing entries and their limits together
 * (EmailPushSubscriber keeps both and shows the entries when both arrived).
 */
class EmailPushPresenter(val view: EmailPushContract.View) : BasePresenter(view) {

    var mailingResp: MailingResp? = null

    /** The limits of the entries' settings; kept in IsapiDataCache too, where the entry pages read them. */
    var mailingCapabilities: MailingCapabilitiesResp? = null
        set(value) {
            field = value
            value?.let { IsapiDataCache.put(MailingCapabilitiesResp::class.java, it) }
        }

    fun getMailing(deviceId: String) {
        view.showWaitingDialog()
        subscribe(Observable.merge<Any>(Axiom2HttpUtil.getMailing(deviceId), Axiom2HttpUtil.getMailingCapabilities(deviceId)),
            EmailPushSubscriber(this, view))
    }
}
