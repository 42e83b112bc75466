package com.hikvision.hikconnect.account.password

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The last step of getting a password back: the new password is sent; RetrievePwdResultObserver reports
 * the result and opens the success screen.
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
    }

    companion object {
        const val EXTRA_FROM_PAGE = "com.hikvision.hikconnect.EXTRA_FROM_PAGE"

        fun onRetrieveSuccess(activity: NewRetrievePwdSeepThreeActivity) {
            activity.retrieved = true
        }

        /** The cloud refused the new password: the failure with its code. */
        fun handleRetrieveError(activity: NewRetrievePwdSeepThreeActivity, errorCode: Int) {
            activity.showToast(R.string.hc_public_operational_fail, errorCode)
        }
    }
}
