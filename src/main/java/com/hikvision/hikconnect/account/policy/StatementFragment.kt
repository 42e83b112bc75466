package com.hikvision.hikconnect.account.policy

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.pre.http.api.AccountApi
import com.hikvision.hikconnect.utils.Utils
import unnamed.LoginRequest
import unnamed.R
import unnamed.StatementListener
import unnamed.StatementObserver

/**
 * The statement a user accepts before signing in (the account and password to sign in with are its arguments):
 * the statement check and the sign-in that follows report here (StatementObserver, StatementListener).
 */
class StatementFragment : BaseFragment() {

    /** whether the statement check passed */
    var statementChecked = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_statement, container, false)
        view.findViewById<View>(R.id.statement_agree_btn).setOnClickListener { agree() }
        return view
    }

    /** Tells the account server the statement was accepted; StatementObserver hears whether it was taken. */
    private fun agree() {
        showWaitingDialog()
        RetrofitFactory.getRetrofit().create(AccountApi::class.java)
            .agreeStatement(arguments?.getString(ARG_ACCOUNT) ?: "")
            .asObservable().map<Any> { it.agreed }
            .compose(Utils::applySchedulers)
            .subscribe(StatementObserver(this))
    }

    companion object {
        const val ARG_AREA_CODE = "area_code"
        const val ARG_ACCOUNT = "account"
        const val ARG_PASSWORD = "password"

        /** The statement check passed: the sign-in goes on (StatementListener hears its result). */
        fun onStatementChecked(fragment: StatementFragment) {
            fragment.statementChecked = true
            val args = fragment.arguments
            val request = LoginRequest(args?.getString(ARG_AREA_CODE), args?.getString(ARG_ACCOUNT), args?.getString(ARG_PASSWORD), null)
            request.mExecutor.execute(LoginRequest.LoginRunner(request, StatementListener(fragment)))
        }

        /** Signed in: the screen hands back success and closes. */
        fun onLoginSuccess(fragment: StatementFragment) {
            fragment.dismissWaitingDialog()
            fragment.activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        fun onLoginError(fragment: StatementFragment, errorCode: Int) {
            fragment.dismissWaitingDialog()
            showSDKError(fragment, errorCode)
        }

        /** The operation failed: the message with the code in brackets. */
        fun showSDKError(fragment: StatementFragment, errorCode: Int) {
            if (!fragment.isAdded) return
            fragment.showToast("${fragment.getString(R.string.hc_public_operational_fail)} ($errorCode)")
        }
    }
}
