package com.hikvision.hikconnect.convergence.page.thirdpartauth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.GuideSettings
import unnamed.UserManager

/**
 * Sign-in before an installer's app is authorized (BindAccountActivity opens it while nobody is
 * signed in, login mode 0): it says why and opens the sign-in screen. Once an account is signed in it
 * sets the login mode to signed in (1) and closes, back to the authorization.
 */
@Route(path = "/account/loginauth")
class LoginAuthActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_auth)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.p04_login_auth_title)
            addBackButton()
        }
        findViewById<TextView>(R.id.login_auth_tip_tv).setText(R.string.p04_login_auth_tip)
        findViewById<View>(R.id.login_auth_btn).setOnClickListener {
            ARouter.getInstance().build("/account/login").navigation(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserManager.isLogin()) {
            GuideSettings.LOGIN_MODE.set(1)
            finish()
        }
    }
}
