package com.hikvision.hikconnect.account.register.base

import com.hikvision.hikconnect.sdk.pre.http.bean.user.GetVercodeResp

/** The sign-up screen's presenter: the verification code it asks for is reported to [view] (VerifyCodeObserver). */
class RegisterPresenter(val view: View) {

    interface View {
        fun dismissWaitingDialog()
        fun onGetVerifyCodeSuccess(resp: GetVercodeResp)
        fun onGetVerifyCodeError(errorCode: Int)
    }
}
