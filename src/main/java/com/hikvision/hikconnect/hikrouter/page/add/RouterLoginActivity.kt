package com.hikvision.hikconnect.hikrouter.page.add

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The router's login page of the router add flow. */
class RouterLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_login)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
    }
}
