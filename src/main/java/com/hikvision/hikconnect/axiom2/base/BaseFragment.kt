package com.hikvision.hikconnect.axiom2.base

import unnamed.BaseView

/** Base of the Axiom2 setting tabs: the app's base fragment, offered to presenters as their BaseView. */
open class BaseFragment : com.hikvision.hikconnect.sdk.app.BaseFragment(), BaseView {

    override fun showToast(message: String?) {
        super.showToast(message as CharSequence?)
    }
}
