package com.hikvision.hikconnect.share

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The list of shares others sent to this account. Here only the screen that opens (its title bar);
 * [isFromPush] tells whether a share prompt opened it ("deviceSharePushInnerFlag").
 */
@Route(path = "/share/ShareReceiveListActivity")
class ShareReceiveListActivity : BaseActivity() {

    var isFromPush = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_receive_list)
        isFromPush = intent.getBooleanExtra("deviceSharePushInnerFlag", false)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(getString(R.string.share_devices_to_you))
        titleBar.addBackButton()
    }
}
