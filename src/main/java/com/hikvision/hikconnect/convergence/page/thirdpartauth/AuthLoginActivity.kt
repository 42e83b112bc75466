package com.hikvision.hikconnect.convergence.page.thirdpartauth

import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.AppLogger

/**
 * Authorizes an installer platform for the signed-in account (ConvergenceServiceImpl.openSaasUri
 * opens it with the platform's link). The account is signed in again first; the platform's
 * identityKey, needAuthCode and web come from the link. The result carries identityKey, authCode
 * and status (1 authorized, 2 failed).
 */
class AuthLoginActivity : BaseActivity(), AuthLoginContract.View {

    private val authLoginPresenter by lazy { AuthLoginPresenter(this) }

    var identityKey: String? = null
    private var needAuthCode = false
    private var web = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.run {
            identityKey = getQueryParameter("identityKey")
            needAuthCode = getQueryParameter("needAuthCode")?.toBoolean() ?: false
            web = getQueryParameter("web") == "1"
        }
        if (identityKey.isNullOrEmpty()) {
            AppLogger.logError(TAG, "No identityKey in the link")
            handleAuthResult(2, null)
            return
        }
        authLoginPresenter.autoLogin()
    }

    override fun onAutoLoginSuccess() {
        authLoginPresenter.authorize(identityKey!!, needAuthCode, web, false)
    }

    override fun onAutoLoginFailed() {
        AppLogger.logError(TAG, "Auto login failed")
        handleAuthResult(2, null)
    }

    override fun onAuthCodeReceived(authCode: String?) {
        handleAuthResult(1, authCode)
    }

    override fun onAuthFailed(errorCode: String) {
        AppLogger.logError(TAG, "Auth failed, errorCode = $errorCode")
        handleAuthResult(2, null)
    }

    private fun handleAuthResult(status: Int, authCode: String?) {
        setResult(RESULT_OK, Intent().apply {
            putExtra("identityKey", identityKey)
            putExtra("authCode", authCode)
            putExtra("status", status)
        })
        finish()
    }

    companion object {
        private const val TAG = "AuthLoginActivity"
    }
}
