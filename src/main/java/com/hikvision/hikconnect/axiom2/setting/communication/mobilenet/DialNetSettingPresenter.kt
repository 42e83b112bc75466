package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import unnamed.AppSession
import unnamed.NetTestSubscriber

/**
 * The mobile (dial) link of the panel: startNetTest has the panel test the link named by testType;
 * once it started, NetTestSubscriber reads the result (NetTestResultSubscriber shows it).
 */
class DialNetSettingPresenter(val view: DialNetSettingContract.View, val testType: String) : BasePresenter(view) {

    val deviceId: String = AppSession.getInstance().getDeviceId()

    fun startNetTest() {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.startNetTest(deviceId, testType), NetTestSubscriber(this, view))
    }
}
