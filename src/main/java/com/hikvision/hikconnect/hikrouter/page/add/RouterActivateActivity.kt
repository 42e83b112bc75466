package com.hikvision.hikconnect.hikrouter.page.add

import android.os.Bundle
import android.widget.EditText
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R
import unnamed.RouterRepositoryHolder

/**
 * The router's activate page of the router add flow: a router with no password yet is given the one entered
 * (twice), then goes on to its network set-up with it.
 */
class RouterActivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_activate)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_device_activate)
        titleBar.addBackButton()
        findViewById<android.view.View>(R.id.router_activate_btn).setOnClickListener { activate() }
    }

    private fun activate() {
        val password = findViewById<EditText>(R.id.router_password_et).text.toString()
        if (password.isEmpty()) {
            showToast(R.string.login_password_is_null)
            return
        }
        if (password != findViewById<EditText>(R.id.router_password_confirm_et).text.toString()) {
            showToast(R.string.p09_router_password_mismatch)
            return
        }
        showWaitingDialog()
        RouterRepositoryHolder.repository.activate(password) {
            dismissWaitingDialog()
            if (it?.code == 0) {
                openRouterNetConfig(this, password)
            } else {
                showToast(R.string.p09_activate_failed)
            }
        }
    }
}
