/*
 * Builds the agreement tip with the link text inside it and makes that part clickable. A click
 * goes to onAgreementLinkClick, which opens the URL from the fragment's arguments as a web page.
 */
package com.hikvision.hikconnect.account.policy

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import unnamed.AgreementClickableSpan
import unnamed.R

/** The agreement a user reads before signing up: its link (AgreementClickableSpan) opens the agreement's page. */
class AgreementFragment : BaseFragment() {

    /** the agreement's page, as the fragment's arguments give it */
    val agreementUrl: String? get() = arguments?.getString(ARG_URL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_agreement, container, false)
        val link = getString(R.string.p11_agreement_link)
        val text = SpannableString(getString(R.string.p11_agreement_tip, link))
        // The span covers the first place the link text appears in the formatted tip. For example,
        // a link of length 5 found at index 10 spans 10 to 15.
        val start = text.indexOf(link)
        text.setSpan(AgreementClickableSpan(this), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.agreement_tv).apply {
            this.text = text
            // Without LinkMovementMethod, the text view would not pass taps on to the clickable
            // span.
            movementMethod = LinkMovementMethod.getInstance()
        }
        return view
    }

    companion object {
        const val ARG_URL = "url"

        fun onAgreementLinkClick(fragment: AgreementFragment) {
            // Nothing opens when the fragment is no longer attached to an activity or no URL was
            // given.
            val activity = fragment.activity ?: return
            val url = fragment.agreementUrl ?: return
            // The service is looked up on each click. If the router finds none, the safe call
            // skips opening the page.
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                ?.openWebPage(activity, url, false, 0)
        }
    }
}
