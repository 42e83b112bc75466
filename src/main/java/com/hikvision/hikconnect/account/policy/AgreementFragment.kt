package com.hikvision.hikconnect.account.policy

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService

/** The agreement a user reads before signing up: its link (AgreementClickableSpan) opens the agreement's page. */
class AgreementFragment : BaseFragment() {

    /** the agreement's page, as the fragment's arguments give it */
    val agreementUrl: String? get() = arguments?.getString(ARG_URL)

    companion object {
        const val ARG_URL = "url"

        fun onAgreementLinkClick(fragment: AgreementFragment) {
            val activity = fragment.activity ?: return
            val url = fragment.agreementUrl ?: return
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                ?.openWebPage(activity, url, false, 0)
        }
    }
}
