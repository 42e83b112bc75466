package com.hikvision.hikconnect.hikrouter.page.add

import android.os.Bundle
import android.widget.EditText
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R
import unnamed.RouterRepositoryHolder

/**
 * The router's login page of the router add flow: the router's password is sent to it. Once it is taken, a
 * router whose set-up is done (extra KEY_GUIDE_DONE 1) is added; any other goes on to its network set-up.
 */
class RouterLoginActivity : BaseActivity() {

    private var guideDone = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_login)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_router_login)
        titleBar.addBackButton()
        guideDone = intent.getIntExtra("KEY_GUIDE_DONE", -1)
        findViewById<android.view.View>(R.id.router_login_btn).setOnClickListener { login() }
    }

    private fun login() {
        val password = findViewById<EditText>(R.id.router_password_et).text.toString()
        if (password.isEmpty()) {
            showToast(R.string.login_password_is_null)
            return
        }
        showWaitingDialog()
        RouterRepositoryHolder.repository.login(password) {
            dismissWaitingDialog()
            when {
                it?.code != 0 -> showToast(R.string.p09_router_password_wrong)
                guideDone == 1 -> addRouter(this, password)
                else -> openRouterNetConfig(this, password)
            }
        }
    }
}
