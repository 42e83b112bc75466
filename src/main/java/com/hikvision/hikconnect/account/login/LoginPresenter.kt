package com.hikvision.hikconnect.account.login

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException

/** The sign-in screen's presenter: the sign-in result reaches [loginView] (LoginResultListener). */
class LoginPresenter(val loginView: View) {

    interface View {
        fun dismissWaitingDialog()
        fun onLoginComplete(success: Boolean)
        fun showLoginError(errorCode: Int, exception: YSNetSDKException)
    }
}
