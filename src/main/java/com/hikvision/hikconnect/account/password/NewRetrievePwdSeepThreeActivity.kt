package com.hikvision.hikconnect.account.password

import android.os.Bundle
import android.widget.EditText
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.hikvision.hikconnect.utils.Utils
import unnamed.R
import unnamed.RetrievePwdResultObserver

/**
 * The last step of getting a password back: the new password is sent for the account (EXTRA_ACCOUNT) with the
 * code it was sent (EXTRA_VERIFY_CODE); RetrievePwdResultObserver reports the result and opens the success screen.
 */
class NewRetrievePwdSeepThreeActivity : BaseActivity() {

    /** the page that opened the flow, when one is named */
    var fromPage: String? = null
        private set

    /** whether the password was set */
    var retrieved = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromPage = intent.getStringExtra(EXTRA_FROM_PAGE)
        setContentView(R.layout.activity_new_retrieve_pwd_step_three)
        findViewById<android.view.View>(R.id.retrieve_pwd_confirm).setOnClickListener { sendNewPassword() }
    }

    private fun sendNewPassword() {
        val password = findViewById<EditText>(R.id.retrieve_pwd_new_et).text.toString()
        if (password.isEmpty()) {
            showToast(R.string.login_password_is_null)
            return
        }
        showWaitingDialog()
        RetrofitFactory.getRetrofit().create(AccountApi::class.java)
            .resetPassword(intent.getStringExtra(EXTRA_ACCOUNT) ?: "", intent.getStringExtra(EXTRA_VERIFY_CODE) ?: "", password)
            .asObservable().map<Any> { it }
            .compose(Utils::applySchedulers)
            .subscribe(RetrievePwdResultObserver(this))
    }

    companion object {
        const val EXTRA_FROM_PAGE = "com.hikvision.hikconnect.EXTRA_FROM_PAGE"
        const val EXTRA_ACCOUNT = "com.hikvision.hikconnect.EXTRA_ACCOUNT"
        const val EXTRA_VERIFY_CODE = "com.hikvision.hikconnect.EXTRA_VERIFY_CODE"

        fun onRetrieveSuccess(activity: NewRetrievePwdSeepThreeActivity) {
            activity.retrieved = true
        }

        /** The cloud refused the new password: the failure with its code. */
        fun handleRetrieveError(activity: NewRetrievePwdSeepThreeActivity, errorCode: Int) {
            activity.showToast(R.string.hc_public_operational_fail, errorCode)
        }
    }
}
