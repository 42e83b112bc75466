package com.hikvision.hikconnect.hikrouter.page.add

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The router's activate page of the router add flow. */
class RouterActivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_activate)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
    }
}
