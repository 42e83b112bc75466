package com.hikvision.hikconnect.hikrouter.page.netconfig

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The router's network set-up page, entered with the router's login password (extra KEY_PWD)
 * once its WAN port is connected (or the user skipped the check).
 */
class RouterNetConfigActivity : BaseActivity() {

    var loginPwd: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_net_config)
        loginPwd = intent.getStringExtra("KEY_PWD") ?: ""
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
    }
}
