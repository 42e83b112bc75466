package com.hikvision.hikconnect.convergence.page.thirdpartauth

import unnamed.BaseView2

/** The screen that signs the user in again if needed and authorizes an installer platform. */
class AuthLoginContract {
    interface View : BaseView2 {

        fun onAutoLoginSuccess()

        fun onAutoLoginFailed()

        fun onAuthCodeReceived(authCode: String?)

        fun onAuthFailed(errorCode: String)
    }
}
