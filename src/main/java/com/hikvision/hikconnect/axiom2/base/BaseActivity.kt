package com.hikvision.hikconnect.axiom2.base

import android.content.Context
import unnamed.BaseView

/** Base of the Axiom2 screens: the app's base screen, offered to presenters as their BaseView. */
open class BaseActivity : com.hikvision.hikconnect.sdk.app.BaseActivity(), BaseView {

    override fun showToast(message: String?) {
        super.showToast(message as CharSequence?)
    }

    override fun getContext(): Context = this
}
