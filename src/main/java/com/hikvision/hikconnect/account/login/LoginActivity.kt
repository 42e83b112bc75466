package com.hikvision.hikconnect.account.login

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The sign-in screen, as the app opens it when a session is lost or a guest signs in (its form is
 * not part of this tree). EXTRA_SHOW_QUICK_ADD says whether the quick-add entry is offered.
 */
@Route(path = "/account/login")
class LoginActivity : Activity() {
    var showQuickAdd = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showQuickAdd = intent.getBooleanExtra(EXTRA_SHOW_QUICK_ADD, false)
    }

    companion object {
        const val EXTRA_SHOW_QUICK_ADD = "com.hikvision.hikconnect.EXTRA_SHOW_QUICK_ADD"
    }
}
