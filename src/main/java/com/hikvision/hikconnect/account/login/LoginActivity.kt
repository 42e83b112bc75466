package com.hikvision.hikconnect.account.login

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.util.ActivityUtils
import unnamed.R

/**
 * The sign-in screen, as the app opens it when a session is lost or a guest signs in: account and password
 * go to the account server; a sign-in it accepts opens the home tab, a refusal shows its message.
 * EXTRA_SHOW_QUICK_ADD says whether the quick-add entry is offered.
 */
@Route(path = "/account/login")
class LoginActivity : BaseActivity(), LoginPresenter.View {
    var showQuickAdd = false
        private set

    private val presenter = LoginPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showQuickAdd = intent.getBooleanExtra(EXTRA_SHOW_QUICK_ADD, false)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.login_btn).setOnClickListener { login() }
    }

    private fun login() {
        val account = findViewById<EditText>(R.id.login_account_et).text.toString().trim()
        val password = findViewById<EditText>(R.id.login_password_et).text.toString()
        when {
            account.isEmpty() -> showToast(R.string.login_user_name_is_null)
            password.isEmpty() -> showToast(R.string.login_password_is_null)
            else -> {
                hideInputMethod()
                showWaitingDialog()
                presenter.login(null, account, password)
            }
        }
    }

    override fun onLoginComplete(success: Boolean) {
        presenter.checkSaasFlowService()
        ActivityUtils.finishToHome(this)
    }

    override fun showLoginError(errorCode: Int, exception: YSNetSDKException) {
        showToast(exception.resultDes, errorCode, R.string.login_fail)
    }

    companion object {
        const val EXTRA_SHOW_QUICK_ADD = "com.hikvision.hikconnect.EXTRA_SHOW_QUICK_ADD"
    }
}
