package com.hikvision.hikconnect.account.policy

import android.app.Activity
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.R

/**
 * The statement a user accepts before signing in: the statement check and the sign-in that follows report
 * here (StatementObserver, StatementListener).
 */
class StatementFragment : BaseFragment() {

    /** whether the statement check passed */
    var statementChecked = false
        private set

    companion object {
        /** The statement check passed: the sign-in may go on. */
        fun onStatementChecked(fragment: StatementFragment) {
            fragment.statementChecked = true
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
